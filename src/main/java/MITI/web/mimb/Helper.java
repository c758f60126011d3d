/*
 * Central set of shared constants: request parameter names, session and application attribute
 * keys, action names and numeric job status codes. It also has helpers that test a direction
 * string case-insensitively and read the JVM temp directory. Other classes, such as
 * MIMBApplication and MIMBRequest, look values up by these keys, so changing a key's text changes
 * what clients must send or what stored attributes are found.
 */
package MITI.web.mimb;

public class Helper {
	/**
	 * Declared as Object although it holds a string, so it can only be passed where an Object key
	 * is accepted, such as a map or attribute lookup.
	 */
	public static final Object _APPLICATION_OBJECT = "_APPLICATION_OBJECT";
	public static final String _SESSION_MANAGER = "_SESSION_OBJECT";
	
	public static final String _SERVICENAME = "MIMBWebServices";
	
	public static final String KEY_TYPEOF_BRIDGES = "type";
	public static final String KEY_TYPEOF_URL = "url";
	public static final String KEY_TYPEOF_VIEW = "view";
	public static final String KEY_OBJECT_DATA = "data";
	public static final String KEY_OBJECT_ID = "objectId";
	public static final String KEY_ROOT_ID = "rootId";
	public static final String KEY_ID_BRIDGE = "bridgeId";
	public static final String KEY_NUMBER_OF_ROWS = "limit";
	public static final String KEY_LAST_FETCHED = "lastEventId";
	public static final String KEY_ROW_TO_START = "start";
	
	public static final String KEY_TYPEOF_SERVER = "servername";
	public static final String KEY_TYPEOF_HOST = "host";
	public static final String KEY_TYPEOF_LOG = "level";
	public static final String KEY_TYPEOF_DEBUG = "isDebug";
	
	/**
	 * DIRECTION_IMPORT and DIRECTION_EXPORT have the same text as ACTION_IMPORT and ACTION_EXPORT,
	 * so one request value can match both a direction and an action.
	 */
	public static final String DIRECTION_IMPORT = "import";
	public static final String DIRECTION_EXPORT = "export";
	public static final String KEY_TYPEOF_FILELOCATION = "remoteLocation";
	/**
	 * Several keys from here on are typed Object rather than String; using them where a String is
	 * required needs a cast.
	 */
	public static final Object KEY_TYPEOF_DOWNLOADFILE = "downloadFile";
	public static final Object KEY_TYPEOF_LOCALFILE = "localFile";
	public static final String KEY_TYPEOF_REPOPARAM = "repository parameter";
	public static final Object KEY_TYPEOF_USERID = "userId";
	public static final Object KEY_TYPEOF_VALIDATIONCHECK = "validationCheck";
	public static final Object KEY_TYPEOF_IMPORTBRIDGE = "importBridge";
	public static final Object KEY_TYPEOF_EXPORTBRIDGE = "exportBridge";
	public static final Object KEY_TYPEOF_MAPPING_FILTER = "mappingFilter";
	public static final Object KEY_FILENAME = "fileName";
	public static final Object KEY_TYPEOF_CACHE = "useCache";	
	public static final String _EXPORTONLY = "exportOnly";
	public static final Object KEY_TYPEOF_PATH = "path";
	public static final Object KEY_TYPEOF_ACTION = "action";
	public static final String KEY_TYPEOF_PROFILE ="profile";
	
	public static final String PARAM_EDGE_FROMID ="edgeFromId";
	public static final String PARAM_EDGE_TOID ="edgeToId";
	
	public static final String KEY_TYPEOF_ISPAGING = "isPaging";
	
	public static final String KEY_TYPEOF_PROCESSID = "processId";
	
	/**
	 * Names the same java.io.tmpdir property that getTempDirPath reads.
	 */
	public static final String ERR_TEMP_DIR_NOTFOUND = "The default temp directory could not be found. Set the java.io.tmpdir System key to the path of the temp directory.";
	public static final Object KEY_TYPEOF_FILEEXT = "fileExtension";
	/**
	 * The four status codes are distinct shorts from 0 to 3, with 0 meaning no status has been set
	 * yet.
	 */
	public static final short STATUS_UNDEFINED = 0;
	public static final short STATUS_RUNNING = 1;
	public static final short STATUS_FAILED = 2;
	public static final short STATUS_SUCCEEDED = 3;
	
	public static final String ACTION_IMPORT = "import";
	public static final String ACTION_EXPORT = "export";
	public static final String ACTION_SUBSET = "subset";
	public static final String ACTION_BROWSE = "browse";
	public static final String ACTION_TEST = "test";
	public static final String ACTION_REPOSITORY = "repository";
	public static final String ACTION_LINEAGE = "lineage";
	public static final String ACTION_DIAGRAM = "diagram";
	public static final String ACTION_MULTMODEL = "multmodel";
	public static final String CLIENT_ID = "clientId";
	public static final String CONTEXT_NAME = "contextName";
	public static final String HTTP_PROTOCOL = "httpProtocol";
	public static final String HOST_NAME = "hostName";
	public static final String HOST_ID = "hostId";
	public static final String HOST_PORT = "hostPort";
	public static final String CONTEXT_ROOT = "contextRoot";

	/**
	 * Returns true if the specified direction is import, false otherwise.
	 *
	 * @param direction the direction string to compare
	 * @return true if the specified direction is import, false otherwise
	 */
	public static boolean isDirectionImport(String direction) {
		// The constant is the receiver, so a null argument returns false instead of throwing, and
		// "IMPORT" or "Import" both return true.
		return DIRECTION_IMPORT.equalsIgnoreCase(direction);
	}

	/**
	 * Returns true if the specified direction is export, false otherwise.
	 *
	 * @param direction the direction string to compare
	 * @return true if the specified direction is export, false otherwise
	 */
	public static boolean isDirectionExport(String direction) {
		// Same case-insensitive, null-tolerant match as isDirectionImport, for example "Export"
		// returns true.
		return DIRECTION_EXPORT.equalsIgnoreCase(direction);
	}

	/**
	 * System.getProperty returns null when java.io.tmpdir is unset, so callers must handle a null
	 * path.
	 */
	public static String getTempDirPath() {
		return System.getProperty("java.io.tmpdir");
	}
}
