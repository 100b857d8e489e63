/*
 * Stand-in for a network printer (a device): announces itself as _printer._tcp.local. with mDNS
 * on 127.0.0.1 and keeps the text of each job sent to its raw port 9100; it prints nothing.
 */
package printerstub;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class StubPrinter implements Closeable {
	public static final int PORT = 9100;
	public final List<String> jobs = new CopyOnWriteArrayList<String>();
	private final ServerSocket server = new ServerSocket();
	private final JmDNS jmdns;

	public StubPrinter(String name) throws IOException {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(loopback, PORT));
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						Socket s = server.accept();
						jobs.add(new String(s.getInputStream().readAllBytes()));
						s.close();
					}
				} catch (IOException closed) {
				}
			}
		});
		t.setDaemon(true);
		t.start();
		jmdns = JmDNS.create(loopback);
		jmdns.registerService(ServiceInfo.create("_printer._tcp.local.", name, PORT, ""));
	}

	public void close() throws IOException {
		jmdns.close();
		server.close();
	}
}
