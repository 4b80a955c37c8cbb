// Stand-in for the SOAP client library's request/answer object (outside code under a shortened name): a named
// element in a namespace with ordered properties. toString() gives "Name{Prop=value; }", the form callers cut.
package a.b.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class i {
	final String namespace;
	final String name;
	final LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>();

	public i(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** Adds a property. */
	public i b(String name, Object value) {
		properties.put(name, value);
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (Map.Entry<String, Object> e : properties.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append("; ");
		}
		return sb.append('}').toString();
	}
}
