package MITI.web.mimb.exceptions;

/**
 ***************************************************************************************************
 * Command action fault exception
 ***************************************************************************************************
 */
public class CommandFaultException extends Exception {

  /**
   * Serial version UID
   */
  private static final long serialVersionUID = 6193144119594269307L;
  
  /**
   * Invalid direction message
   */
  public static final String _INVALID_DIRECTION = "The direction specified in the request is no valid.";

  /**
   * Create instance of exception object using supplied original exception.
   * @param originalException The original exception that caused this exception.
   */
  public CommandFaultException( final Exception originalException ) {
    // With a non-null cause, the message becomes the cause's toString().
    super( originalException );
  }

  /**
   * Create instance of exception object using supplied message.
   * @param message The message text to include in this exception.
   */
  public CommandFaultException( final String message ) {
    // PurgeLog passes _INVALID_DIRECTION here, while the other log actions pass the same text as a
    // literal.
    super( message );
  }

  /**
   * Create instance of exception object using supplied message.
   * @param message The message text to include in this exception.
   */
  public CommandFaultException( final String message, final Exception originalException ) {
    // Keeps an explicit message along with the cause, so the message does not fall back to the
    // cause's text.
    super( message, originalException );
  }
}
