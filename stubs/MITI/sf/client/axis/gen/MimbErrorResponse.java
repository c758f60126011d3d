/* Part of the stand-in (stubs/) for the MIMB web-service client types: the fault the agent raises with an error code. */
package MITI.sf.client.axis.gen;

import java.rmi.RemoteException;

/**
 * Service fault of the bridge web service that carries an error code besides its message.
 */
public class MimbErrorResponse extends RemoteException {

	private static final long serialVersionUID = 1L;

	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}
}
