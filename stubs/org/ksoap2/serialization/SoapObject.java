// Stand-in for ksoap2 (not served): see org.ksoap2.SoapEnvelope.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/**
	 * Only this PropertyInfo form exists here; ksoap2 also offers addProperty(name, value).
	 */
	public SoapObject addProperty(PropertyInfo property) {
		properties.add(property);
		return this;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public List<PropertyInfo> getProperties() {
		return properties;
	}
}
