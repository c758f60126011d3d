package MITI.web.common.facades;

import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;
import MITI.server.services.log.Log;
import MITI.server.services.log.LogEvent;
import MITI.server.services.log.LogException;
import MITI.web.common.models.UILogLine;

import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The client's view of a process log: status, pages of log lines filtered by level, counts,
 * positions, copy, purge and the whole log as text. A level filter ("ERROR" 2, "WARNING" 3, "INFO"
 * 5, "DEBUG" 6, any case) keeps the events whose level is at most the named one; null or any other
 * name keeps every event.
 */
public class LogFacade {
	/** Key of the process status (a Short) in the operation status. */
	public static final String KEY_STATUS = "KEY_STATUS";
	/** Key of the done flag (a Boolean: status 2 or 3) in the operation status. */
	public static final String KEY_DONE = "isDoneProcessing";
	/** Key of the new log lines (an ArrayList of UILogLine) in the operation status. */
	public static final String KEY_LOGS = "logs";

	private static final String[] LEVEL_NAMES = { "ERROR", "WARNING", "INFO", "DEBUG" };
	private static final int[] LEVELS = { LogEvent.ERROR, LogEvent.WARNING, LogEvent.INFO, LogEvent.DEBUG };

	private final Log log;

	/**
	 * The context is not needed to read the logs (the callers pass null).
	 */
	public LogFacade(Object context, Log log) {
		this.log = log;
	}

	/**
	 * The status of the process ("KEY_STATUS"), whether it is done ("isDoneProcessing": failed,
	 * stopped or succeeded) and at most limit of its filtered events whose id is above lastEventId
	 * ("logs").
	 */
	public HashMap<String, Object> getOperationStatus(String processId, long lastEventId, int limit, String level)
			throws LogException, AuthenticationException, AuthorizationException {
		short status = log.getStatus(processId);
		ArrayList<UILogLine> lines = new ArrayList<UILogLine>();
		for (LogEvent event : filtered(processId, level)) {
			if (lines.size() >= limit) {
				break;
			}
			if (event.getId() > lastEventId) {
				lines.add(line(event));
			}
		}
		HashMap<String, Object> operationStatus = new HashMap<String, Object>();
		operationStatus.put(KEY_STATUS, Short.valueOf(status));
		operationStatus.put(KEY_DONE, Boolean.valueOf(status == 2 || status == 3));
		operationStatus.put(KEY_LOGS, lines);
		return operationStatus;
	}

	/**
	 * The filtered events from index start on, at most limit of them.
	 */
	public ArrayList<UILogLine> getLogPage(String processId, int start, int limit, String level)
			throws LogException, AuthenticationException, AuthorizationException {
		List<LogEvent> events = filtered(processId, level);
		ArrayList<UILogLine> page = new ArrayList<UILogLine>();
		for (int i = Math.max(start, 0); i < events.size() && page.size() < limit; i++) {
			page.add(line(events.get(i)));
		}
		return page;
	}

	/**
	 * The number of events of the process.
	 */
	public int getLogSize(String processId) throws LogException, AuthenticationException, AuthorizationException {
		return log.getEvents(processId).size();
	}

	/**
	 * The number of filtered events.
	 */
	public int getCount(String processId, String level)
			throws LogException, AuthenticationException, AuthorizationException {
		return filtered(processId, level).size();
	}

	/**
	 * The index of the event in the filtered events, -1 when it is not among them.
	 */
	public long getEventPosition(String processId, String level, long eventId)
			throws LogException, AuthenticationException, AuthorizationException {
		List<LogEvent> events = filtered(processId, level);
		for (int i = 0; i < events.size(); i++) {
			if (events.get(i).getId() == eventId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Appends copies of one process's events to another's log.
	 */
	public void copyLogEvents(String fromProcessId, String toProcessId)
			throws LogException, AuthenticationException, AuthorizationException {
		log.copyEvents(fromProcessId, toProcessId);
	}

	/**
	 * Forgets the process and its log.
	 */
	public void purgeLog(String processId) throws LogException, AuthenticationException, AuthorizationException {
		log.purge(processId);
	}

	/**
	 * Writes every event, one line each: "yyyy-MM-dd HH:mm:ss LEVEL [code] message", then flushes.
	 */
	public void downloadAllLogs(String processId, Writer writer)
			throws IOException, LogException, AuthenticationException, AuthorizationException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (LogEvent event : log.getEvents(processId)) {
			writer.write(format.format(new Date(event.getTime())) + " " + levelName(event.getLevel()) + " ["
					+ event.getCode() + "] " + event.getMessage() + System.lineSeparator());
		}
		writer.flush();
	}

	private List<LogEvent> filtered(String processId, String level)
			throws LogException, AuthenticationException, AuthorizationException {
		List<LogEvent> events = log.getEvents(processId);
		int maxLevel = levelOf(level);
		if (maxLevel < 0) {
			return events;
		}
		List<LogEvent> kept = new ArrayList<LogEvent>();
		for (LogEvent event : events) {
			if (event.getLevel() <= maxLevel) {
				kept.add(event);
			}
		}
		return kept;
	}

	/**
	 * The level a name stands for, -1 for null or an unknown name (no filter).
	 */
	private static int levelOf(String name) {
		for (int i = 0; i < LEVEL_NAMES.length; i++) {
			if (LEVEL_NAMES[i].equalsIgnoreCase(name)) {
				return LEVELS[i];
			}
		}
		return -1;
	}

	private static String levelName(int level) {
		for (int i = 0; i < LEVELS.length; i++) {
			if (LEVELS[i] == level) {
				return LEVEL_NAMES[i];
			}
		}
		return String.valueOf(level);
	}

	private static UILogLine line(LogEvent event) {
		return new UILogLine(event.getCode(), event.getLevel(), event.getMessage(), event.getTime(), event.getId());
	}
}
