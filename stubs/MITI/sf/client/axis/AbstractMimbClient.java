/* Part of the stand-in (stubs/) for the bridge web-service client: the base of the clients, which reach the in-process agent. */
package MITI.sf.client.axis;

import java.rmi.RemoteException;

/**
 * Base of the clients of the bridge web service. Every port (bridges and runs, file browsing,
 * configuration) is the one in-process agent; a tracing client prints each port it hands out.
 */
public abstract class AbstractMimbClient {
	private final String mimbUrl;
	private final boolean trace;

	protected AbstractMimbClient(String mimbUrl, boolean trace) {
		this.mimbUrl = mimbUrl;
		this.trace = trace;
	}

	/**
	 * The service address as the client was given it.
	 */
	public String getMimbUrl() {
		return mimbUrl;
	}

	/**
	 * The bridge and run port.
	 */
	public MimbAgent getMimb() {
		trace("getMimb()");
		return MimbAgent.get();
	}

	/**
	 * The file browsing port.
	 */
	public MimbAgent getFilebrowse() {
		trace("getFilebrowse()");
		return MimbAgent.get();
	}

	/**
	 * The configuration port.
	 */
	public MimbAgent getConfiguration() {
		trace("getConfiguration()");
		return MimbAgent.get();
	}

	/**
	 * Prints the call to System.out when the client traces.
	 */
	protected void trace(String call) {
		if (trace) {
			System.out.println("[MimbClient " + mimbUrl + "] " + call);
		}
	}

	/**
	 * Rethrows a remote failure in its specific form: java.rmi.UnknownHostException when its cause is
	 * a java.net.UnknownHostException, java.rmi.ConnectException when it is a java.net.ConnectException,
	 * else the exception itself.
	 */
	public static void processRemoteException(RemoteException e) throws RemoteException {
		Throwable cause = e.getCause();
		if (cause instanceof java.net.UnknownHostException) {
			throw new java.rmi.UnknownHostException(e.getMessage(), (java.net.UnknownHostException) cause);
		}
		if (cause instanceof java.net.ConnectException) {
			throw new java.rmi.ConnectException(e.getMessage(), (java.net.ConnectException) cause);
		}
		throw e;
	}
}
