/* Part of the stand-in (stubs/) for the MIMB web-service client types: the fault the agent raises with a fault code and an error message. */
package MITI.sf.client.axis.gen;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;

/**
 * Service fault of the bridge web service: a fault code (for example {@code ERROR_LICENSE}) and an
 * error message, which is also the exception's message.
 */
public class MimbAgentFault extends RemoteException {

	private static final long serialVersionUID = 1L;

	private final QName faultCode;
	private final String errorMessage;

	public MimbAgentFault(QName faultCode, String errorMessage) {
		super(errorMessage);
		this.faultCode = faultCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public QName getFaultCode() {
		return faultCode;
	}
}
