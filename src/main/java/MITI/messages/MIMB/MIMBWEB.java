package MITI.messages.MIMB;

import MITI.literals.MIMBWebLiterals;
import MITI.util.text.MessageLiteral;

/**
 * MIMB Web I18N Messages
 */
public class MIMBWEB {
	/**
	 * Holds the same string as the collection name passed to super in MIMBWebLiterals.
	 */
	private static final String PREFIX = "MIMBWeb";
	public static String prefix() {
		return PREFIX;
	}

	/**
	 * Field names match the MIMBWebLiterals constants they wrap, for example ERR_GET_STATUS
	 * becomes MIMBWEB_E0012 at level ERROR. Codes rise through the list with gaps (E0012, I0021,
	 * E0024, and so on), ending at E0045.
	 */
	public static final MessageLiteral
		ERR_GET_STATUS
			= new MessageLiteral("MIMBWEB_E0012",
					MIMBWebLiterals.ERR_GET_STATUS, 
					MessageLiteral.MessageLevel.ERROR),
		INFO_SESSION_EXPIRE
			= new MessageLiteral("MIMBWEB_I0021",
					MIMBWebLiterals.INFO_SESSION_EXPIRE, 
					MessageLiteral.MessageLevel.INFO),
		ERR_APPLICATION_EXCEPTION
			= new MessageLiteral("MIMBWEB_E0024",
					MIMBWebLiterals.ERR_APPLICATION_EXCEPTION, 
					MessageLiteral.MessageLevel.ERROR),
		ERR_UNKNOW_HOST
			= new MessageLiteral("MIMBWEB_E0025",
					MIMBWebLiterals.ERR_UNKNOW_HOST, 
					MessageLiteral.MessageLevel.ERROR),
		ERR_CONNECTION_FAILURE
			= new MessageLiteral("MIMBWEB_E0026",
					MIMBWebLiterals.ERR_CONNECTION_FAILURE,
					MessageLiteral.MessageLevel.ERROR),
		ERR_ACCESS_FAILURE
			= new MessageLiteral("MIMBWEB_E0027",
					MIMBWebLiterals.ERR_ACCESS_FAILURE,
					MessageLiteral.MessageLevel.ERROR),
		ERR_RECOG_CLIENT
			= new MessageLiteral("MIMBWEB_E0033",
					MIMBWebLiterals.ERR_RECOG_CLIENT, 
					MessageLiteral.MessageLevel.ERROR),
		INFO_TRY_AGAIN
			= new MessageLiteral("MIMBWEB_I0034",
					MIMBWebLiterals.INFO_TRY_AGAIN, 
					MessageLiteral.MessageLevel.INFO),
		ERR_MIMB_NOBRIDGES
			= new MessageLiteral("MIMBWEB_E0036",
					MIMBWebLiterals.ERR_MIMB_NOBRIDGES, 
					MessageLiteral.MessageLevel.ERROR),
		MSG_ACTION_SERVLET_STATS
			= new MessageLiteral("MIMBWEB_I0039",
					MIMBWebLiterals.MSG_ACTION_SERVLET_STATS, 
					MessageLiteral.MessageLevel.INFO),
		ERR_ACTION_SERVLET_DUPLICATE_ACTION
			= new MessageLiteral("MIMBWEB_E0040",
					MIMBWebLiterals.ERR_ACTION_SERVLET_DUPLICATE_ACTION, 
					MessageLiteral.MessageLevel.ERROR),
		ERR_ACTION_SERVLET_CANNOT_INSTANCIATE_ACTION
			= new MessageLiteral("MIMBWEB_E0041",
					MIMBWebLiterals.ERR_ACTION_SERVLET_CANNOT_INSTANCIATE_ACTION, 
					MessageLiteral.MessageLevel.ERROR),
		ERR_ACTION_SERVLET_ACTION_DOESNT_EXIST
			= new MessageLiteral("MIMBWEB_E0042",
					MIMBWebLiterals.ERR_ACTION_SERVLET_ACTION_DOESNT_EXIST, 
					MessageLiteral.MessageLevel.ERROR),
		ERR_CANNOT_CREATE_MIMBCLIENT
			= new MessageLiteral("MIMBWEB_E0043",
					MIMBWebLiterals.ERR_CANNOT_CREATE_MIMBCLIENT, 
					MessageLiteral.MessageLevel.ERROR),
		ERR_POSTPROCESSING_FILES
			= new MessageLiteral("MIMBWEB_E0044",
					MIMBWebLiterals.ERR_POSTPROCESSING_FILES, 
					MessageLiteral.MessageLevel.ERROR),
		ERR_PREPROCESSING_FILES
			= new MessageLiteral("MIMBWEB_E0045",
					MIMBWebLiterals.ERR_PREPROCESSING_FILES, 
					MessageLiteral.MessageLevel.ERROR);			
}
