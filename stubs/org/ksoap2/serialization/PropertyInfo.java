// Stand-in for ksoap2 (not served): see org.ksoap2.SoapEnvelope.
package org.ksoap2.serialization;

public class PropertyInfo {
	private String name;
	private Object value;
	private Object type;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Kept but never read in this stub; ksoap2 uses the type when it serializes the value.
	 */
	public void setType(Object type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
