/*
 * Extends MimbClient to carry the transfer direction, a local flag that starts false, and a REST
 * log client. The log client is built in the constructor from the service URL followed by "/log".
 */
package MITI.web.mimb;

import MITI.server.services.log.Log;
import MITI.server.services.log.rest.LogRest;
import MITI.sf.client.axis.MimbClient;
import MITI.sf.client.axis.gen.DirectionType;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

public class MIMBDriver extends MimbClient {
	private DirectionType direction;
	private boolean isLocal;
	private Log _mimbLog;

	public MIMBDriver(DirectionType direction, String url)
			throws RemoteException, MalformedURLException {
		super(url);

		this.direction = direction;
		this.isLocal = false;

		try {
			// The log address is the service URL plus "/log" with no separator check, so a URL
			// ending in a slash gives a double slash.
			this._mimbLog = new LogRest(new URL(url + "/log"));
		} catch (MalformedURLException e) {
			throw e;
		}
	}

	public Log getLogClient() {
		return this._mimbLog;
	}

	public DirectionType getDirection() {
		return this.direction;
	}

	public boolean isLocal() {
		return this.isLocal;
	}

	public void setLocal(boolean local) {
		isLocal = local;
	}
}
