/*
 * Defines a single text-literal collection named "MIMBWeb" and fills it with constants, each an
 * inner TextLiteral of that collection holding a lower-case key and a default English text. Some
 * texts are short phrases such as "finding object", others full sentences, and several carry
 * numbered placeholders like {0} and {1}. The private constructor and the static COLLECTION
 * instance make every literal below belong to that one instance. MIMBWEB wraps a subset of these
 * constants as coded messages.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Text literals of the MIMBWeb collection.
 */
public class MIMBWebLiterals extends TextLiteralCollection {
	/**
	 * Private, so the only instance is the one created for COLLECTION.
	 */
	private MIMBWebLiterals() {
		// "MIMBWeb" is the same string that MIMBWEB.prefix() returns.
		super("MIMBWeb");
	}

	/**
	 * Must stay declared before the literal fields: static initializers run in textual order, and
	 * a qualified "COLLECTION.new" on a still-null COLLECTION throws NullPointerException while
	 * the class initializes.
	 */
	private static TextLiteralCollection COLLECTION = new MIMBWebLiterals();

	/**
	 * Each key is the field name in lower case, for example ERR_READ_MIR becomes "err_read_mir".
	 * Most texts take at most one placeholder, but ERR_MIMB_WRONG_PROFILE_TO_OPEN_MODEL and
	 * ERR_ACTION_SERVLET_CANNOT_INSTANCIATE_ACTION take two, {0} and {1}, so those need two values
	 * to fill them.
	 */
	public static final TextLiteral
		ERR_READ_FILE
			= COLLECTION.new TextLiteral("err_read_file",	"reading imported file"),
		ERR_FIND_OBJECT
			= COLLECTION.new TextLiteral("err_find_object", "finding object"),
		ERR_GET_STATUS
			= COLLECTION.new TextLiteral("err_get_status", "getting execution status"),
		ERR_READ_MIR
		= COLLECTION.new TextLiteral("err_read_mir", "Could not read MIR file '{0}'"),
		INFO_SESSION_EXPIRE
			= COLLECTION.new TextLiteral("info_session_expire", "The session has expired. Refresh the browser."),
		ERR_APPLICATION_EXCEPTION
			= COLLECTION.new TextLiteral("err_application_exception", "Application Exception: {0}"),
		ERR_UNKNOW_HOST
			= COLLECTION.new TextLiteral("err_unknow_host", "Unknown remote server - {0}"),
		ERR_CONNECTION_FAILURE
			= COLLECTION.new TextLiteral("err_connection_failure", "Failed to connect to the remote server {0}. Check if it is running and configured to accept your request."),
		ERR_ACCESS_FAILURE
			= COLLECTION.new TextLiteral("err_access_failure", "Failed to access the remote server {0}. Check if the web app is configured to accept your request."),
		ERR_EMPTY_BROWSE_PATH
			= COLLECTION.new TextLiteral("err_empty_browse_path", "The server browse path is empty.  Contact your system administrator to populate the server browse path in conf.properties."),
		ERR_RECOG_CLIENT
			= COLLECTION.new TextLiteral("err_recog_client", "recognizing client"),
		INFO_TRY_AGAIN
			= COLLECTION.new TextLiteral("info_try_again", "Refresh the browser and try again."),
		INFO_NO_ID
			= COLLECTION.new TextLiteral("info_no_id", "Could not get object by id '{0}'."),
		ERR_MIMB_NOBRIDGES
			= COLLECTION.new TextLiteral("err_mimb_nobridges", "There are no active bridges in the MIMB service."),
		ERR_MIMB_WRONG_PROFILE
			= COLLECTION.new TextLiteral("err_mimb_wrong_profile", "The profile '{0}' is not compatible with the imported model. Select another profile."),
		ERR_MIMB_WRONG_PROFILE_TO_OPEN_MODEL
			= COLLECTION.new TextLiteral("err_mimb_wrong_profile_to_open_model", "Cannot open object '{0}' with profile '{1}'.  Select another profile."),
		MSG_ACTION_SERVLET_STATS
			= COLLECTION.new TextLiteral("msg_action_servlet_stats", "MIMBActionsServlet - {0} actions were loaded"),
		ERR_ACTION_SERVLET_DUPLICATE_ACTION
			= COLLECTION.new TextLiteral("err_action_servlet_duplicate_action", "MIMBActionsServlet - Action '{0}' is already loaded"),
		ERR_ACTION_SERVLET_CANNOT_INSTANCIATE_ACTION
			= COLLECTION.new TextLiteral("err_action_servlet_cannot_instanciate_action", "MIMBActionsServlet - Something went wrong while instanciating '{0}' action: {1}"),
		ERR_ACTION_SERVLET_ACTION_DOESNT_EXIST
			= COLLECTION.new TextLiteral("err_action_servlet_action_doesnt_exist", "MIMBActionsServlet - Action '{0}' does not exist"),
		ERR_CANNOT_CREATE_MIMBCLIENT
			= COLLECTION.new TextLiteral("err_cannot_create_mimbclient", "The MIMB client cannot be created. Check the URL of the MIMB Web Service."),
		ERR_POSTPROCESSING_FILES
			= COLLECTION.new TextLiteral("err_postprocessing_files", "Error when postprocessing files: {0}"),
		ERR_PREPROCESSING_FILES
			= COLLECTION.new TextLiteral("err_preprocessing_files", "Error when preprocessing files: {0}");
}
