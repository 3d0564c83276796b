/*
 * The local OGC test server, a stand-in for the WMS and WFS servers the client's code names
 * (wfs-server.example and the like), which cannot be had. See the README.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An HTTP server on this machine that answers WMS requests under /wms (any path naming WMS) and
 * WFS requests elsewhere, from the sample data. Each connection has a thread of its own, and
 * each reply goes out in one write with its Content-Length.
 *
 *     java -cp stubs/target/classes stubserver.StubServer [port [data file]]     (default 8080, the sample data)
 */
public class StubServer
{
    /** A reply: status, content type and body. */
    static class Reply
    {
	final int status;
	final String type;
	final byte[] body;

	Reply(int status, String type, byte[] body)
	{
	    this.status = status;
	    this.type = type;
	    this.body = body;
	}

	static Reply xml(String xml)
	{
	    return new Reply(200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	/** An OGC service exception report. */
	static Reply exception(String message)
	{
	    return new Reply(200, "application/vnd.ogc.se_xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
		+ "<ServiceExceptionReport version=\"1.1.1\"><ServiceException>" + SampleData.esc(message)
		+ "</ServiceException></ServiceExceptionReport>").getBytes(StandardCharsets.UTF_8));
	}
    }

    private final ServerSocket _socket;
    private final ExecutorService _threads = Executors.newCachedThreadPool(r -> {
	Thread t = new Thread(r, "stub-server");
	t.setDaemon(true);
	return t;
    });
    private final WmsService _wms;
    private final WfsService _wfs;

    /** Listens on the port of this machine (0: a free one), serving the sample data. */
    public StubServer(int port) throws IOException
    {
	this(port, null);
    }

    /** Serves the layers of the data file (null: the sample data). */
    public StubServer(int port, String dataFile) throws IOException
    {
	SampleData data = new SampleData(dataFile);
	_socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	String base = "http://localhost:" + _socket.getLocalPort();
	_wms = new WmsService(data, base + "/wms?");
	_wfs = new WfsService(data, base + "/wfs?");
	Thread accept = new Thread(this::accept, "stub-server-accept");
	accept.setDaemon(true);
	accept.start();
    }

    public int getPort()
    {
	return _socket.getLocalPort();
    }

    public void stop() throws IOException
    {
	_socket.close();
	_threads.shutdownNow();
    }

    private void accept()
    {
	while (!_socket.isClosed()) {
	    try {
		Socket s = _socket.accept();
		_threads.execute(() -> serve(s));
	    }
	    catch (IOException e) {
		// closed
	    }
	}
    }

    private void serve(Socket s)
    {
	try (Socket socket = s) {
	    socket.setSoTimeout(30000);
	    InputStream in = socket.getInputStream();
	    String head = readHead(in);
	    if (head == null)
		return;	// a connection that sends nothing
	    String[] lines = head.split("\r\n");
	    String[] request = lines[0].split(" ");
	    int length = 0;
	    for (int i = 1; i < lines.length; i++) {
		int colon = lines[i].indexOf(':');
		if (colon > 0 && lines[i].substring(0, colon).trim().equalsIgnoreCase("Content-Length"))
		    length = Integer.parseInt(lines[i].substring(colon + 1).trim());
	    }
	    byte[] body = in.readNBytes(length);
	    String target = request.length > 1 ? request[1] : "/";
	    int q = target.indexOf('?');
	    String path = q < 0 ? target : target.substring(0, q);
	    Map<String, String> params = parse(q < 0 ? "" : target.substring(q + 1));
	    Reply reply;
	    try {
		reply = path.toLowerCase().contains("wms") ? _wms.answer(params)
		    : _wfs.answer(params, new String(body, StandardCharsets.UTF_8));
	    }
	    catch (Exception e) {
		reply = Reply.exception(e.toString());
	    }
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    out.write(("HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + reply.type
		+ "\r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
	    out.write(reply.body);
	    OutputStream os = socket.getOutputStream();
	    os.write(out.toByteArray());
	    os.flush();
	}
	catch (IOException e) {
	    // the client went away
	}
    }

    /** The request line and headers, or null when the connection closes before any. */
    private static String readHead(InputStream in) throws IOException
    {
	ByteArrayOutputStream head = new ByteArrayOutputStream();
	int state = 0;
	for (int c; state < 4 && (c = in.read()) != -1; ) {
	    head.write(c);
	    state = (c == '\r' && state % 2 == 0) || (c == '\n' && state % 2 == 1) ? state + 1 : (c == '\r' ? 1 : 0);
	}
	return head.size() == 0 ? null : head.toString(StandardCharsets.ISO_8859_1);
    }

    /** Query or form parameters, names upper-cased. */
    static Map<String, String> parse(String query)
    {
	Map<String, String> params = new LinkedHashMap<>();
	for (String pair : query.split("&")) {
	    if (pair.isEmpty())
		continue;
	    int eq = pair.indexOf('=');
	    String name = eq < 0 ? pair : pair.substring(0, eq);
	    String value = eq < 0 ? "" : pair.substring(eq + 1);
	    params.put(URLDecoder.decode(name, StandardCharsets.UTF_8).toUpperCase(), URLDecoder.decode(value, StandardCharsets.UTF_8));
	}
	return params;
    }

    /** The version to answer for the one asked: it if served, else the highest lower, else the lowest. */
    static String negotiate(String asked, String[] served)
    {
	if (asked == null || asked.isEmpty())
	    return null;
	String best = null;
	for (String v : served) {
	    if (compare(v, asked) <= 0 && (best == null || compare(v, best) > 0))
		best = v;
	}
	return best != null ? best : served[0];
    }

    /** Compares versions number by number: 1.1.12 is above 1.1.1. */
    static int compare(String a, String b)
    {
	String[] x = a.split("\\."), y = b.split("\\.");
	for (int i = 0; i < Math.max(x.length, y.length); i++) {
	    int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
	    if (d != 0)
		return d;
	}
	return 0;
    }

    public static void main(String[] args) throws Exception
    {
	StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
	System.out.println("OGC stub server: WMS http://localhost:" + server.getPort() + "/wms?  WFS http://localhost:" + server.getPort() + "/wfs?");
	Thread.currentThread().join();
    }
}
