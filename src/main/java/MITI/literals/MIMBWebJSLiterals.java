/*
 * Defines the fixed set of user-interface strings for one web client as constants, each pairing a
 * lookup key with English default text. A single private instance of the class is built first, and
 * every constant is created as an inner literal bound to that instance, so they all belong to one
 * collection named "MIMBWebJS". Code elsewhere refers to the constants by name rather than by
 * their key strings.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Entries are sorted by constant name, and each key is that name in lower case, so a new entry is
 * easiest to find and review if it follows both patterns.
 */
public class MIMBWebJSLiterals extends MITI.util.text.TextLiteralCollection {

	/**
	 * Private, so the one instance held in COLLECTION is the only one this class can create.
	 */
	private MIMBWebJSLiterals() {
		// The name given to the parent is the collection's identifier, shared by every literal
		// declared below.
		super("MIMBWebJS");
	}
	
	/**
	 * Static fields are initialized in the order they are written, so this field has to stay above
	 * the constants; if it moved below them, each COLLECTION.new expression would run while the
	 * field is still null and class loading would fail with a NullPointerException. The field is
	 * not final, and the literals keep the instance that was present when they were created.
	 */
	private static TextLiteralCollection COLLECTION = new MIMBWebJSLiterals();

	/**
	 * The inner-class form COLLECTION.new ties each literal to that instance; the first argument
	 * is the key and the second is the default English text.
	 */
	public static final TextLiteralCollection.TextLiteral BTN_ABOUT = COLLECTION.new TextLiteral("btn_about", "About");
	public static final TextLiteralCollection.TextLiteral BTN_CANCEL = COLLECTION.new TextLiteral("btn_cancel", "Cancel");
	public static final TextLiteralCollection.TextLiteral BTN_CLOSE = COLLECTION.new TextLiteral("btn_close", "Close");
	public static final TextLiteralCollection.TextLiteral BTN_SAVE_LOG = COLLECTION.new TextLiteral("btn_save_log", "Save Log");
	public static final TextLiteralCollection.TextLiteral BTN_SUPPORT = COLLECTION.new TextLiteral("btn_support", "Support");
	/**
	 * CHECK_ entries are labels for check boxes, while BTN_ entries label buttons.
	 */
	public static final TextLiteralCollection.TextLiteral CHECK_CLEAR_LOG = COLLECTION.new TextLiteral("check_clear_log", "Clear Log");
	public static final TextLiteralCollection.TextLiteral CHECK_DEBUG = COLLECTION.new TextLiteral("check_debug", "Debug");
	/**
	 * Export and import labels come in matching pairs, a server label and a direction label for
	 * each side.
	 */
	public static final TextLiteralCollection.TextLiteral LBL_EXPORT_SERVER = COLLECTION.new TextLiteral("lbl_export_server", "Export Server");
	public static final TextLiteralCollection.TextLiteral LBL_EXPORT_TO = COLLECTION.new TextLiteral("lbl_export_to", "Export To");
	public static final TextLiteralCollection.TextLiteral LBL_IMPORT_FROM = COLLECTION.new TextLiteral("lbl_import_from", "Import From");
	public static final TextLiteralCollection.TextLiteral LBL_IMPORT_SERVER = COLLECTION.new TextLiteral("lbl_import_server", "Import Server");
	public static final TextLiteralCollection.TextLiteral LBL_IN = COLLECTION.new TextLiteral("lbl_in", "in");
	/**
	 * The default text has three numbered placeholders, {0}, {1} and {2}, so the code that uses it
	 * has to supply three values in that order.
	 */
	public static final TextLiteralCollection.TextLiteral LBL_PAGING_INFORMATION = COLLECTION.new TextLiteral("lbl_paging_information", "{0} - {1} of {2}");
	public static final TextLiteralCollection.TextLiteral LBL_SHOW = COLLECTION.new TextLiteral("lbl_show", "Show");
	/**
	 * Two numbered placeholders, each written inside single quotes in the default text.
	 */
	public static final TextLiteralCollection.TextLiteral LBL_SPECIFIED_AND_SPECIFIED = COLLECTION.new TextLiteral("lbl_specified_and_specified", "'{0}' and '{1}'");
	public static final TextLiteralCollection.TextLiteral LBL_VIEW_AS = COLLECTION.new TextLiteral("lbl_view_as", "View As");
	public static final TextLiteralCollection.TextLiteral LBL_WHOLE_WORD = COLLECTION.new TextLiteral("lbl_whole_word", "Whole Word");
	/**
	 * MASK_ texts end with an ellipsis, which suits messages shown while an operation is still
	 * running.
	 */
	public static final TextLiteralCollection.TextLiteral MASK_CONNECTING_TO_THE_MIMB_WEB_SERVICE = COLLECTION.new TextLiteral("mask_connecting_to_the_mimb_web_service", "Connecting to the MIMB Web Service...");
	public static final TextLiteralCollection.TextLiteral MASK_EXECUTING_TEST = COLLECTION.new TextLiteral("mask_executing_test", "Executing test...");
	public static final TextLiteralCollection.TextLiteral MASK_GENERATING_SCRIPT = COLLECTION.new TextLiteral("mask_generating_script", "Generating Script...");
	public static final TextLiteralCollection.TextLiteral MASK_INTERRUPTING_CONNECTION = COLLECTION.new TextLiteral("mask_interrupting_connection", "Interrupting Connection...");
	public static final TextLiteralCollection.TextLiteral MASK_LOADING = COLLECTION.new TextLiteral("mask_loading", "Loading...");
	public static final TextLiteralCollection.TextLiteral MASK_TESTING = COLLECTION.new TextLiteral("mask_testing", "Testing...");
	public static final TextLiteralCollection.TextLiteral MENU_LINEAGE_OVERVIEW = COLLECTION.new TextLiteral("menu_lineage_overview", "Lineage overview");
	public static final TextLiteralCollection.TextLiteral MENU_NO_ACTION_AVAILABLE = COLLECTION.new TextLiteral("menu_no_action_available", "No action available");
	public static final TextLiteralCollection.TextLiteral MENU_OPEN = COLLECTION.new TextLiteral("menu_open", "Open");
	public static final TextLiteralCollection.TextLiteral MENU_OPTIONS = COLLECTION.new TextLiteral("menu_options", "Options");
	public static final TextLiteralCollection.TextLiteral MSG_APP_MIRWEB_APP_TITLE = COLLECTION.new TextLiteral("msg_app_mirweb_app_title", "Meta Integration\u00ae Model Bridge (MIMB)");
	public static final TextLiteralCollection.TextLiteral MSG_CANNOT_OPEN_DIAGRAM = COLLECTION.new TextLiteral("msg_cannot_open_diagram", "Failed to open diagram.");
	public static final TextLiteralCollection.TextLiteral MSG_CONFIRM_CLEARING_ALL_THE_LOGS = COLLECTION.new TextLiteral("msg_confirm_clearing_all_the_logs", "Clear all the logs?");
	public static final TextLiteralCollection.TextLiteral MSG_ERROR = COLLECTION.new TextLiteral("msg_error", "Error");
	public static final TextLiteralCollection.TextLiteral MSG_INFORMATION = COLLECTION.new TextLiteral("msg_information", "Information");
	public static final TextLiteralCollection.TextLiteral MSG_LICENSE_DOESNT_ALLOW_TO_VIEW_DIAGRAMS = COLLECTION.new TextLiteral("msg_license_doesnt_allow_to_view_diagrams", "Your license doesn't allow you to view diagrams.");
	public static final TextLiteralCollection.TextLiteral MSG_SERVER_IS_NOT_AVAILABLE_CHECK_CONNECTIVITY = COLLECTION.new TextLiteral("msg_server_is_not_available_check_connectivity", "Server is not available. Check connectivity.");
	public static final TextLiteralCollection.TextLiteral MSG_UNABLE_TO_CONNECT_TO_THE_MIMB_WEBSERVICES = COLLECTION.new TextLiteral("msg_unable_to_connect_to_the_mimb_webservices", "Cannot connect to the MIMB Web Services. Check if the service is running and try again.");
	public static final TextLiteralCollection.TextLiteral MSG_WARNING = COLLECTION.new TextLiteral("msg_warning", "Warning");
	/**
	 * The ellipsis in "New..." is part of the default text itself and is not added by the option's
	 * code.
	 */
	public static final TextLiteralCollection.TextLiteral OPTION_NEW_WITH_ELLIPSIS = COLLECTION.new TextLiteral("option_new_with_ellipsis", "New...");
	public static final TextLiteralCollection.TextLiteral PLACEHOLDER_NO_RESULTS = COLLECTION.new TextLiteral("placeholder_no_results", "No results");
	public static final TextLiteralCollection.TextLiteral TIP_ACTIONS = COLLECTION.new TextLiteral("tip_actions", "Actions");
	public static final TextLiteralCollection.TextLiteral TIP_ACTIONS_FOR_THE_SELECTED_OBJECT = COLLECTION.new TextLiteral("tip_actions_for_the_selected_object", "Actions for the selected object.");
	public static final TextLiteralCollection.TextLiteral TIP_CLEAR_LOGS_BEFORE_IMPORT_OPERATION = COLLECTION.new TextLiteral("tip_clear_logs_before_import_operation", "Clear Logs before import operation");
	public static final TextLiteralCollection.TextLiteral TIP_DOWNLOAD_LOG_MESSAGES_AS_A_TEXT_FILE = COLLECTION.new TextLiteral("tip_download_log_messages_as_a_text_file", "Download log messages as a text file");
	public static final TextLiteralCollection.TextLiteral TIP_GENERATE_ALL_DEBUG_LOGS = COLLECTION.new TextLiteral("tip_generate_all_debug_logs", "Generate all debug logs");
	public static final TextLiteralCollection.TextLiteral TIP_META_INTEGRATION = COLLECTION.new TextLiteral("tip_meta_integration", "Meta Integration");
	public static final TextLiteralCollection.TextLiteral TIP_TRACE_DATA_FLOW_LINEAGE_IN_THIS_MODEL = COLLECTION.new TextLiteral("tip_trace_data_flow_lineage_in_this_model", "Trace data flow lineage in this model");
	public static final TextLiteralCollection.TextLiteral TITLE_ANALYZE = COLLECTION.new TextLiteral("title_analyze", "Analyze");
	public static final TextLiteralCollection.TextLiteral TITLE_EXPORT = COLLECTION.new TextLiteral("title_export", "Export");
	/**
	 * A single placeholder, {0}, is filled with whatever name follows "from".
	 */
	public static final TextLiteralCollection.TextLiteral TITLE_FROM_SPECIFIED = COLLECTION.new TextLiteral("title_from_specified", "from {0}");
	public static final TextLiteralCollection.TextLiteral TITLE_IMPORT = COLLECTION.new TextLiteral("title_import", "Import");
	public static final TextLiteralCollection.TextLiteral TITLE_LOG_MESSAGES = COLLECTION.new TextLiteral("title_log_messages", "Log Messages");
	public static final TextLiteralCollection.TextLiteral TITLE_MODEL_BRIDGE_MIMB = COLLECTION.new TextLiteral("title_model_bridge_mimb", "Model Bridge (MIMB)");
	/**
	 * Here the registered-trademark sign is written as the HTML entity &reg;, which turns into the
	 * symbol only where the text is shown as HTML. In plain text the characters appear as written,
	 * unlike the escape used in MSG_APP_MIRWEB_APP_TITLE.
	 */
	public static final TextLiteralCollection.TextLiteral TITLE_POWERED_BY_META_INTEGRATION_MODEL_BRIDGE = COLLECTION.new TextLiteral("title_powered_by_meta_integration_model_bridge", "Powered by Meta Integration&reg; Model Bridge (MIMB)");
	/**
	 * {0} is replaced by the agent's identifier, which means this title always needs one argument.
	 */
	public static final TextLiteralCollection.TextLiteral TITLE_REMOTE_AGENT_SPECIFIED_IS_NOT_AVAILABLE_CHECK_CONNECTIVITY = COLLECTION.new TextLiteral("title_remote_agent_specified_is_not_available_check_connectivity", "Remote agent {0} is not available. Check connectivity.");
	public static final TextLiteralCollection.TextLiteral TITLE_REPOSITORY_CONNECTION_LOG = COLLECTION.new TextLiteral("title_repository_connection_log", "Repository Connection Log");
	public static final TextLiteralCollection.TextLiteral TITLE_SELECT_A_MODEL_BRIDGE = COLLECTION.new TextLiteral("title_select_a_model_bridge", "Select a Model Bridge");
	public static final TextLiteralCollection.TextLiteral UI_FIND = COLLECTION.new TextLiteral("ui_find", "Find");
	public static final TextLiteralCollection.TextLiteral UI_FIND_BY_PATH = COLLECTION.new TextLiteral("ui_find_by_path", "Find by Path");
	public static final TextLiteralCollection.TextLiteral UI_PROPERTIES = COLLECTION.new TextLiteral("ui_properties", "Properties");
	public static final TextLiteralCollection.TextLiteral UI_SHOW_METADATA_TYPES = COLLECTION.new TextLiteral("ui_show_metadata_types", "Show Metadata Types");
	/**
	 * UI_ entries come last in the sorted order, so a new UI_ constant belongs in this group,
	 * placed alphabetically among the others.
	 */
	public static final TextLiteralCollection.TextLiteral UI_TRACE_LINEAGE = COLLECTION.new TextLiteral("ui_trace_lineage", "Trace Lineage");

}
