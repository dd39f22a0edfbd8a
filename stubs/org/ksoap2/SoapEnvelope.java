// Stand-in for ksoap2 (not served by the registries): a small working replacement of the members the licence
// check calls. Writes a SOAP 1.1 request envelope and reads the answer of the first element in the Body.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.util.Xml;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The request envelope; with dotNet the parameters take the method's namespace. */
	public String toXml(boolean dotNet) {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		xml.append("<n0:").append(request.getName()).append(" xmlns:n0=\"").append(escape(request.getNamespace())).append("\">");
		for (PropertyInfo property : request.getProperties()) {
			String name = (dotNet ? "n0:" : "") + property.getName();
			xml.append('<').append(name).append('>').append(escape(String.valueOf(property.getValue()))).append("</").append(name).append('>');
		}
		xml.append("</n0:").append(request.getName()).append("></soap:Body></soap:Envelope>");
		return xml.toString();
	}

	/** Reads the answer: the text of the first child of the Body's first element, or a Fault. */
	public void parseBody(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		int depth = -1;
		String responseName = null;
		StringBuilder fault = null;
		for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				if (depth < 0 && "Body".equals(parser.getName()) && ENV.equals(parser.getNamespace())) {
					depth = parser.getDepth();
				} else if (depth > 0 && parser.getDepth() == depth + 1) {
					responseName = parser.getName();
					if ("Fault".equals(responseName)) fault = new StringBuilder();
				} else if (depth > 0 && parser.getDepth() == depth + 2 && fault == null) {
					bodyIn = new SoapPrimitive(parser.getNamespace(), parser.getName(), parser.nextText());
					return;
				}
			} else if (event == XmlPullParser.TEXT && fault != null) {
				fault.append(parser.getText().trim()).append(' ');
			}
		}
		if (fault != null) throw new IOException("SOAP fault: " + fault.toString().trim());
		if (responseName == null) throw new XmlPullParserException("No SOAP body in the answer");
		bodyIn = null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
