/* Part of the stand-in (stubs/) for the MITI utilities: the locale in which texts are requested. */
package MITI.util.config;

import java.util.Locale;

/**
 * Wraps the locale a caller wants its texts in.
 */
public class MitiLocale {
	public MitiLocale(Locale locale) {
	}
}
