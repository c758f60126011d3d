package MITI.web.common;

import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.common.ServiceException;
import MITI.server.services.common.mir.ObjectIdentifier;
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
	 * Switches the view to the selected profile when it is one of the offered profiles and the view can
	 * show the root under it, and returns the name of the profile the view then uses. A null or unknown
	 * selection keeps the view's profile. With strict set, a selection that cannot be used is an error.
	 */
	public static String getRightProfile(String selected, RepositoryView view, Object context, String rootId,
			boolean strict) throws AuthenticationException, AuthorizationException, ServiceException {
		RepositoryView.ProfilingType current = view.getProfilingType();
		for (RepositoryView.ProfilingType type : RepositoryView.ProfilingType.values()) {
			if (type.getDisplayName().equals(selected) && getProfiles().contains(selected)) {
				view.setProfilingType(type);
				ObjectIdentifier root = ObjectIdentifierHelper.getObjectIdentifier(rootId);
				if (root == null || view.getEntity(null, root) != null) {
					return selected;
				}
				view.setProfilingType(current);
			}
		}
		if (strict && selected != null) {
			throw new IllegalArgumentException("The profile '" + selected + "' cannot show the model.");
		}
		return current.getDisplayName();
	}
}
