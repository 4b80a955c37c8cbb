// Stand-in for the game maker's web services (update service and score/recommend service), for runs on this
// machine only: an HTTP server on loopback that answers the SOAP methods the game calls (SingleGameVersionInfo,
// ScoreList, AppDetail, AddScore) from the games it holds and what it is sent, and serves the files its answers
// name (update.apk, apks/, icons/, pics/ under stubs/server/files). Start (from the repository root, after
// `mvn compile`):  java -cp target/classes server.ServiceStandIn [PORT [VERSION]]
// and point the game at it with -Dsoap.host=127.0.0.1:PORT.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServiceStandIn implements HttpHandler {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	/** The games it recommends: pid, name, package, description, file name stem. */
	static final String[][] GAMES = {
			{ "101", "Garden Guard", "org.example.gardenguard", "Hold the garden against the crows.", "gardenguard" },
			{ "102", "Bean Rally", "org.example.beanrally", "Race the beans down the hill.", "beanrally" } };

	/** The version the update service offers (the game's own is 1.0). */
	public volatile String version;
	/** The install reports received (AddScore), each "Imei Pid Item". */
	public final List<String> reports = new CopyOnWriteArrayList<String>();
	final File files;
	final HttpServer http;

	/** Starts serving on 127.0.0.1:port (0 = a free port). */
	public ServiceStandIn(int port, String version, File files) throws IOException {
		this.version = version;
		this.files = files;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			if ("POST".equals(ex.getRequestMethod())) {
				answer(ex);
			} else {
				File f = new File(files, ex.getRequestURI().getPath());
				System.out.println("stand-in: GET " + ex.getRequestURI().getPath());
				boolean inside = f.getCanonicalPath().startsWith(files.getCanonicalPath() + File.separator);
				send(ex, inside && f.isFile() ? 200 : 404, "application/octet-stream",
						inside && f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	/** A SOAP call: the Body's first element names the method, its children are the parameters. */
	void answer(HttpExchange ex) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = (Element) factory.newDocumentBuilder().parse(ex.getRequestBody())
				.getElementsByTagNameNS(ENV, "Body").item(0);
		Element call = firstElement(body.getFirstChild());
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (Element e = firstElement(call.getFirstChild()); e != null; e = firstElement(e.getNextSibling()))
			p.put(e.getLocalName(), e.getTextContent());
		String method = call.getLocalName();
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");
		System.out.println("stand-in: " + method + " " + p);
		String result;
		if (method.equals("SingleGameVersionInfo")) {
			result = "{\"version\":{\"verno\":" + q(version) + ",\"name\":\"update.apk\",\"url\":" + q(base + "/update.apk")
					+ ",\"updates\":\"Sharper sling, new garden.\",\"ismustupdate\":\"0\"}}";
		} else if (method.equals("ScoreList")) {
			StringBuilder list = new StringBuilder();
			for (String[] g : GAMES) {
				list.append(list.length() == 0 ? "" : ",").append("{\"pid\":").append(q(g[0])).append(",\"AppName\":")
						.append(q(g[1])).append(",\"PackageName\":").append(q(g[2])).append(",\"Msg\":").append(q(g[3]))
						.append(",\"icon\":").append(q(base + "/icons/" + g[4] + "_icon.png")).append(",\"Url\":")
						.append(q(base + "/apks/" + g[4] + ".apk")).append(",\"AppSize\":")
						.append(q(new File(files, "apks/" + g[4] + ".apk").length() + "B")).append('}');
			}
			result = "{\"list\":[" + list + "]}";
		} else if (method.equals("AppDetail")) {
			String stem = "";
			for (String[] g : GAMES)
				if (g[0].equals(p.get("appid")))
					stem = g[4];
			result = "{\"pics\":[" + q(base + "/pics/" + stem + "_1.png") + "]}";
		} else if (method.equals("AddScore")) {
			reports.add(p.get("Imei") + " " + p.get("Pid") + " " + p.get("Item"));
			result = "{\"result\":1}";
		} else {
			send(ex, 500, "text/xml", ("<s:Envelope xmlns:s=\"" + ENV + "\"><s:Body><s:Fault><faultcode>s:Client</faultcode>"
					+ "<faultstring>no method " + esc(method) + "</faultstring></s:Fault></s:Body></s:Envelope>").getBytes("UTF-8"));
			return;
		}
		String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
		send(ex, 200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
				+ ENV + "\"><soap:Body><" + method + "Response xmlns=\"" + esc(ns) + "\"><" + method + "Result>" + esc(result)
				+ "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>").getBytes("UTF-8"));
	}

	static Element firstElement(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
			n = n.getNextSibling();
		return (Element) n;
	}

	static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	/** A JSON string. */
	static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static void main(String[] args) throws IOException {
		ServiceStandIn s = new ServiceStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
				args.length > 1 ? args[1] : "1.1", new File("stubs/server/files"));
		System.out.println("stand-in on 127.0.0.1:" + s.port() + ", offering version " + s.version);
	}
}
