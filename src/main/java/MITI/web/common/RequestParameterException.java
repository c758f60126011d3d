package MITI.web.common;

/**
 * Raised when a request parameter an action needs is missing or cannot be decoded.
 */
public class RequestParameterException extends Exception {
	private static final long serialVersionUID = 1L;

	public RequestParameterException(String message) {
		super(message);
	}
}
