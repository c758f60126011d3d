/* Part of the stand-in (stubs/) for the MIR server services: keeps the list of profiles the repository views offer. */
package MITI.server.services.repository.profiles;

import MITI.server.services.repositoryview.RepositoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the profiles the repository views offer while the services run. The stand-in has only its
 * built-in profiles, one per profiling type; start makes them available and stop withdraws them.
 */
public class ProfilesWatcher {
	private static final List<String> profiles = new ArrayList<String>();

	public static synchronized void start() {
		profiles.clear();
		for (RepositoryView.ProfilingType type : RepositoryView.ProfilingType.values()) {
			profiles.add(type.getDisplayName());
		}
	}

	public static synchronized void stop() {
		profiles.clear();
	}

	public static synchronized List<String> getProfiles() {
		return new ArrayList<String>(profiles);
	}
}
