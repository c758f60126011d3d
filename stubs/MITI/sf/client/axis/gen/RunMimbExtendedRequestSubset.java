/* Part of the stand-in (stubs/) for the MIMB web-service client types: the subset chosen for a subset run. */
package MITI.sf.client.axis.gen;

/**
 * Subset chosen for a subset run: the top-level design packages holding the chosen objects.
 */
public class RunMimbExtendedRequestSubset {

	private RunMimbExtendedRequestSubsetMIRDesignPackage[] mirDesignPackage;

	public RunMimbExtendedRequestSubset() {
	}

	public RunMimbExtendedRequestSubsetMIRDesignPackage[] getMIRDesignPackage() {
		return mirDesignPackage;
	}

	public void setMIRDesignPackage(RunMimbExtendedRequestSubsetMIRDesignPackage[] mirDesignPackage) {
		this.mirDesignPackage = mirDesignPackage;
	}
}
