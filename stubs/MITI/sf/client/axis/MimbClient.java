/* Part of the stand-in (stubs/) for the bridge web-service client: the client made for a service address. */
package MITI.sf.client.axis;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.rmi.RemoteException;

/**
 * Client of the bridge web service at an address. Making it checks that something accepts TCP
 * connections at the address's host and port (the protocol's default port when none is given);
 * its calls then go to the in-process agent.
 */
public class MimbClient extends AbstractMimbClient {
	private static final int CONNECT_TIMEOUT_MILLIS = 3000;

	public MimbClient(String url) throws MalformedURLException, RemoteException {
		this(url, false);
	}

	/**
	 * With trace true, every call the client makes is printed to System.out.
	 *
	 * @throws MalformedURLException for an address that is not a URL
	 * @throws java.rmi.UnknownHostException when the host is unknown
	 * @throws java.rmi.ConnectException when nothing accepts a connection there within 3 seconds
	 */
	public MimbClient(String url, boolean trace) throws MalformedURLException, RemoteException {
		super(url, trace);
		URL address = new URL(url);
		int port = (address.getPort() >= 0) ? address.getPort() : address.getDefaultPort();
		trace("connect to " + address.getHost() + ":" + port);
		if (address.getHost().isEmpty() || port < 0) {
			throw new java.rmi.ConnectException("The address " + url + " names no host and port to connect to");
		}
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(address.getHost(), port), CONNECT_TIMEOUT_MILLIS);
		} catch (java.net.UnknownHostException e) {
			throw new java.rmi.UnknownHostException("Unknown host " + address.getHost() + " of " + url, e);
		} catch (IOException | IllegalArgumentException e) {
			throw new java.rmi.ConnectException("No connection to " + address.getHost() + ":" + port + " of " + url,
					e);
		}
	}
}
