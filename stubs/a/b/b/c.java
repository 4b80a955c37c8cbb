// Stand-in for the SOAP client library's HTTP connection (outside code under a shortened name): one POST over
// java.net.HttpURLConnection with the given timeout.
package a.b.b;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class c implements b {
	private final String url;
	private final int timeout;

	public c(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	@Override
	public InputStream a(String soapAction, byte[] body) throws IOException {
		// The URL first goes through a_2.resolve, so soap.host can redirect it; the library's
		// connection opens it as given.
		HttpURLConnection connection = (HttpURLConnection) new URL(a_2.resolve(url)).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		OutputStream out = connection.getOutputStream();
		out.write(body);
		out.close();
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in == null) {
			throw new IOException("HTTP " + connection.getResponseCode());
		}
		return in;
	}
}
