package MITI.web.common.log;

/**
 * Writes errors the server cannot report to a client to the server's error output.
 */
public class ServerLogUtil {

	/**
	 * Prints "CRITICAL: " followed by the throwable and its stack trace to System.err.
	 */
	public static void logCriticalError(Throwable throwable) {
		synchronized (System.err) {
			System.err.print("CRITICAL: ");
			if (throwable == null) {
				System.err.println("null");
			} else {
				// printStackTrace starts with the throwable's toString() line
				throwable.printStackTrace(System.err);
			}
		}
	}
}
