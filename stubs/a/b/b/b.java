// Stand-in for the SOAP client library's connection interface (outside code under a shortened name).
package a.b.b;

import java.io.IOException;
import java.io.InputStream;

public interface b {
	/** Posts the request body with its SOAPAction and returns the answer's stream. */
	InputStream a(String soapAction, byte[] body) throws IOException;
}
