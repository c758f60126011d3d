/* Part of the stand-in (stubs/) for the MITI utilities: the locale in which texts are requested. */
package MITI.util.config;

import java.util.Locale;

/**
 * The locale a caller wants its texts in. The stand-in has only the default texts, so it keeps nothing of it.
 */
public class MitiLocale {
	public MitiLocale(Locale locale) {
	}
}
