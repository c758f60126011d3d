/* Part of the stand-in (stubs/) for the MIR server services: the text a search looks for in names. */
package MITI.server.services.common.mir;

/**
 * Words a search looks for in object names; an object matches when its name contains one of them. The
 * other parts of a search text (the attribute to look in, the operator and the language) are not used by
 * the stand-in and stay unset.
 */
public class SearchText {
	private final String[] words;

	public SearchText(Object attribute, Object operator, String[] words, Object language) {
		this.words = words;
	}

	public boolean matches(String name, boolean caseSensitive) {
		for (String word : words) {
			if (word != null && name != null
					&& (caseSensitive ? name.contains(word) : name.toLowerCase().contains(word.toLowerCase()))) {
				return true;
			}
		}
		return false;
	}
}
