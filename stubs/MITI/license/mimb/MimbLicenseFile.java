/* Part of the stand-in (stubs/) for the licence reader: a MIMB licence file that never validates, so no feature is granted. */
package MITI.license.mimb;

import MITI.license.info.FeatureCode;
import MITI.server.services.common.LicenseException;

/**
 * A MIMB licence file. The stand-in has no licence key to check a licence against, so validate()
 * always refuses and hasFeature() never grants anything.
 */
public class MimbLicenseFile {
	private String content;

	/**
	 * Set only by a successful validate(), which the stand-in never has.
	 */
	private boolean validated = false;

	/**
	 * Keeps the licence text; null or empty text (for example a missing mimb.lic) is refused.
	 */
	public void read(String content) throws LicenseException {
		if (content == null || content.isEmpty()) {
			throw new LicenseException("No licence content: the licence file is missing, unreadable or empty");
		}
		this.content = content;
	}

	/**
	 * Always throws: the stand-in holds no licence key to verify a licence with.
	 */
	public void validate() throws LicenseException {
		if (content == null) {
			throw new LicenseException("No licence has been read");
		}
		throw new LicenseException("The licence cannot be validated: the stand-in has no licence key");
	}

	/**
	 * A feature is granted only by a validated licence, and the stand-in never validates one.
	 */
	public boolean hasFeature(FeatureCode feature) {
		return validated;
	}
}
