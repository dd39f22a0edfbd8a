package Domains;

/**
 * Result of one web API call: the HTTP status (or -4 for a client-side failure), the body and
 * the stack-trace text of a failure.
 */
public class ServiceResponse {

	private int responseCode;
	private String content;
	private String exception;

	public ServiceResponse(int responseCode, String content, String exception) {
		this.responseCode = responseCode;
		this.content = content;
		this.exception = exception;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getException() {
		return exception;
	}
}
