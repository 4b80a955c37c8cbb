// Stand-in for the SOAP client library's serialization envelope (outside code under a shortened name): writes the
// outgoing request (b) as a SOAP 1.1 envelope and reads the answer's body (a_4).
package a.b.a;

import android.util.Base64;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class k {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public final int version;
	/** The outgoing body. */
	public Object b;
	/** The answer's body, as read. */
	public Object a_4;
	/** .NET style: the method's children carry its namespace. */
	public boolean p;
	boolean base64;

	public k(int version) {
		this.version = version;
	}

	/** The answer: the first value in the body's object (null when it holds none); a SOAP fault is an IOException. */
	public Object a() throws IOException {
		i body = (i) a_4;
		if ("Fault".equals(body.name)) {
			throw new IOException(body.toString());
		}
		return body.properties.isEmpty() ? null : body.properties.values().iterator().next();
	}

	public String write() {
		i body = (i) b;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"")
				.append(ENV).append("\"><v:Body>");
		String tag = p ? body.name : "n0:" + body.name;
		sb.append('<').append(tag).append(p ? " xmlns=\"" : " xmlns:n0=\"").append(escape(body.namespace)).append("\">");
		for (Map.Entry<String, Object> e : body.properties.entrySet()) {
			Object v = e.getValue();
			String text = v instanceof byte[] && base64 ? Base64.encodeToString((byte[]) v, Base64.NO_WRAP) : String.valueOf(v);
			sb.append('<').append(e.getKey()).append('>').append(escape(text)).append("</").append(e.getKey()).append('>');
		}
		return sb.append("</").append(tag).append("></v:Body></v:Envelope>").toString();
	}

	public void read(InputStream in) throws IOException, a.d.a.a_2 {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(in, null);
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG && ENV.equals(parser.getNamespace())
						&& "Body".equals(parser.getName())) {
					parser.nextTag();
					a_4 = readObject(parser, true);
					return;
				}
			}
			throw new a.d.a.a_2("no SOAP body", null);
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw new a.d.a.a_2(e.getMessage(), e);
		}
	}

	private static Object readObject(XmlPullParser parser, boolean top) throws IOException, org.xmlpull.v1.XmlPullParserException {
		i object = new i(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				object.b(name, readObject(parser, false));
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		return object.properties.isEmpty() && !top ? text.toString() : object;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
