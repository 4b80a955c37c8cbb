// Stand-in for the SOAP client library's HTTP transport (outside code under a shortened name): sends an envelope
// to the endpoint `c` and reads the answer into it. The system property soap.host, when set, replaces the host
// and port of every endpoint (it points the game's service hosts at the local stand-in server).
package a.b.b;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class a_2 {
	/** The endpoint URL. */
	protected String c;
	protected int timeout = 20000;
	/** Debug flag. */
	public boolean e;

	public a_2(String url) {
		this.c = url;
	}

	public a_2(String url, int timeout) {
		this.c = url;
		this.timeout = timeout;
	}

	/** The connection a call goes through. */
	protected b a() throws IOException {
		return new c(c, timeout);
	}

	/** Calls the service with the envelope's request and reads its answer. */
	public void a(String soapAction, a.b.a.k envelope) throws IOException, a.d.a.a_2 {
		InputStream in = a().a(soapAction, envelope.write().getBytes("UTF-8"));
		try {
			envelope.read(in);
		} finally {
			in.close();
		}
	}

	static String resolve(String url) throws IOException {
		String host = System.getProperty("soap.host");
		if (host == null) {
			return url;
		}
		URL u = new URL(url);
		return u.getProtocol() + "://" + host + u.getFile();
	}
}
