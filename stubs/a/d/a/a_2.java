// Stand-in for the SOAP client library's XML parse error (outside code under a shortened name): thrown when an
// answer is not a readable SOAP envelope.
package a.d.a;

public class a_2 extends Exception {
	public a_2(String message, Throwable cause) {
		super(message, cause);
	}
}
