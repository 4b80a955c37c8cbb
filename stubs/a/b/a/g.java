// Stand-in for the SOAP client library's base64 marshal (outside code under a shortened name): registering it on an
// envelope lets byte[] properties travel as base64 text.
package a.b.a;

public class g {
	/** Registers this marshal with the envelope. */
	public void a(k envelope) {
		envelope.base64 = true;
	}
}
