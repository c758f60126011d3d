package MITI.web.common;

import MITI.server.services.repository.profiles.ProfilesWatcher;
import MITI.server.services.repositoryview.RepositoryView;

import java.util.ArrayList;

/**
 * The profiles a model can be shown with, and the choice of the one to show it with.
 */
public class Profiles {

	/**
	 * The names of the profiles the repository services offer.
	 */
	public static ArrayList<String> getProfiles() {
		return new ArrayList<String>(ProfilesWatcher.getProfiles());
	}

	/**
	 * Switches the view to the selected profile when it is one of the offered profiles, and returns the
	 * name of the profile the view then uses; a null or unknown selection keeps the view's profile. Every
	 * profile of the stand-in services can show every model, so the root and the strict flag change
	 * nothing.
	 */
	public static String getRightProfile(String selected, RepositoryView view, Object context, String rootId,
			boolean strict) {
		for (RepositoryView.ProfilingType type : RepositoryView.ProfilingType.values()) {
			if (type.getDisplayName().equals(selected) && getProfiles().contains(selected)) {
				view.setProfilingType(type);
			}
		}
		return view.getProfilingType().getDisplayName();
	}
}
