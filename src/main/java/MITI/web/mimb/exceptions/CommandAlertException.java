package MITI.web.mimb.exceptions;

/**
 ***************************************************************************************************
 * Command action alert exception
 ***************************************************************************************************
 */
public class CommandAlertException extends Exception {
  /**
   * Serial Version UID
   */
  private static final long serialVersionUID = 3663114838951851901L;

  /**
   * Create instance of exception object using supplied message.
   * @param message The message to include in the exception.
   */
  public CommandAlertException( final String message ) {
    // Carries only a message; unlike CommandFaultException it has no constructor taking a cause.
    super( message );
  }
}
