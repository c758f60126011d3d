package MITI.web.common.models;

/**
 * One bridge of the catalogue as the client lists it. Every value is a String; the flags are
 * "True" or "False". The short getter names are the JSON keys the client reads.
 */
public class BridgeListData {
	private final String id;
	private final String dnam;
	private final String enab;
	private final String dir;
	private final String win;
	private final String treq;
	private final String rbro;
	private final String rmm;
	private final String plev;
	private final String vid;
	private final String vnam;
	private final String vweb;
	private final String tnam;
	private final String tpnam;
	private final String tver;
	private final String tweb;
	private final String msum;
	private final String mcat;
	private final String inc;
	private final String dprof;

	public BridgeListData(String id, String displayName, String isEnabled, String direction, String isWindowsOnly,
			String isToolRequired, String isRepositoryBrowsable, String isRepositoryMultiModel, String partnershipLevel, String vendorId,
			String vendorName, String vendorWeb, String toolName, String toolPreviousName, String toolVersions,
			String toolWeb, String methodologySummary, String methodologyToolCategory, String isIncrementallyHarvestable, String isDataProfile) {
		this.id = id;
		this.dnam = displayName;
		this.enab = isEnabled;
		this.dir = direction;
		this.win = isWindowsOnly;
		this.treq = isToolRequired;
		this.rbro = isRepositoryBrowsable;
		this.rmm = isRepositoryMultiModel;
		this.plev = partnershipLevel;
		this.vid = vendorId;
		this.vnam = vendorName;
		this.vweb = vendorWeb;
		this.tnam = toolName;
		this.tpnam = toolPreviousName;
		this.tver = toolVersions;
		this.tweb = toolWeb;
		this.msum = methodologySummary;
		this.mcat = methodologyToolCategory;
		this.inc = isIncrementallyHarvestable;
		this.dprof = isDataProfile;
	}

	/**
	 * The bridge identifier.
	 */
	public String getId() {
		return id;
	}

	/**
	 * The bridge's display name.
	 */
	public String getDnam() {
		return dnam;
	}

	/**
	 * Whether the bridge is enabled.
	 */
	public String getEnab() {
		return enab;
	}

	/**
	 * The direction (import or export).
	 */
	public String getDir() {
		return dir;
	}

	/**
	 * Whether the bridge runs on Windows only.
	 */
	public String getWin() {
		return win;
	}

	/**
	 * Whether the tool must be installed.
	 */
	public String getTreq() {
		return treq;
	}

	/**
	 * Whether the bridge can browse a repository.
	 */
	public String getRbro() {
		return rbro;
	}

	/**
	 * Whether the bridge handles several models of a repository.
	 */
	public String getRmm() {
		return rmm;
	}

	/**
	 * The partnership level (may be null).
	 */
	public String getPlev() {
		return plev;
	}

	/**
	 * The vendor identifier.
	 */
	public String getVid() {
		return vid;
	}

	/**
	 * The vendor name.
	 */
	public String getVnam() {
		return vnam;
	}

	/**
	 * The vendor's web site.
	 */
	public String getVweb() {
		return vweb;
	}

	/**
	 * The tool name.
	 */
	public String getTnam() {
		return tnam;
	}

	/**
	 * The tool's previous name (may be null).
	 */
	public String getTpnam() {
		return tpnam;
	}

	/**
	 * The supported tool versions.
	 */
	public String getTver() {
		return tver;
	}

	/**
	 * The tool's web site.
	 */
	public String getTweb() {
		return tweb;
	}

	/**
	 * The methodology summary.
	 */
	public String getMsum() {
		return msum;
	}

	/**
	 * The tool category.
	 */
	public String getMcat() {
		return mcat;
	}

	/**
	 * Whether the bridge harvests incrementally.
	 */
	public String getInc() {
		return inc;
	}

	/**
	 * Whether the bridge imports data profiles.
	 */
	public String getDprof() {
		return dprof;
	}
}
