/* Part of the stand-in (stubs/) for the bridge web service: one process of the agent with its status and log. */
package MITI.sf.client.axis;

import MITI.server.services.log.LogEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One process of the agent: its id, status (0 created, 1 running, 2 failed or stopped, 3 succeeded),
 * log events and the worker of its current run. Only the current run of a running process may write
 * to it; a run that was stopped or superseded writes nothing more.
 */
class AgentProcess {
	static final short CREATED = 0;
	static final short RUNNING = 1;
	static final short FAILED = 2;
	static final short SUCCEEDED = 3;

	private final String id;
	private final AtomicLong eventIds;
	private final List<LogEvent> events = new ArrayList<LogEvent>();
	private short status = CREATED;
	private Object currentRun;
	private Thread worker;

	AgentProcess(String id, AtomicLong eventIds) {
		this.id = id;
		this.eventIds = eventIds;
	}

	String getId() {
		return id;
	}

	synchronized short getStatus() {
		return status;
	}

	/**
	 * Makes run the process's current run, in a new worker thread, and starts it. A run still going
	 * on in the process is interrupted and writes nothing more.
	 */
	synchronized void start(Object run, Runnable work) {
		if (worker != null) {
			worker.interrupt();
		}
		status = RUNNING;
		currentRun = run;
		worker = new Thread(work, "mimb-agent-" + id);
		worker.setDaemon(true);
		worker.start();
	}

	/**
	 * True while run is the current run of the running process.
	 */
	synchronized boolean isCurrent(Object run) {
		return status == RUNNING && currentRun == run;
	}

	/**
	 * Appends an event for run; false (and nothing written) when run is no longer current.
	 */
	synchronized boolean log(Object run, int level, String code, String message) {
		if (!isCurrent(run)) {
			return false;
		}
		append(level, code, message);
		return true;
	}

	/**
	 * Ends run with the status; nothing happens when run is no longer current.
	 */
	synchronized void finish(Object run, short endStatus) {
		if (isCurrent(run)) {
			status = endStatus;
			currentRun = null;
			worker = null;
		}
	}

	/**
	 * Stops the running process: status 2, an ERROR event, its worker interrupted. False when the
	 * process does not run.
	 */
	synchronized boolean stop(String code, String message) {
		if (status != RUNNING) {
			return false;
		}
		append(LogEvent.ERROR, code, message);
		status = FAILED;
		end();
		return true;
	}

	/**
	 * Interrupts the worker of a process that is being forgotten, so that it writes nothing more.
	 */
	synchronized void end() {
		currentRun = null;
		if (worker != null) {
			worker.interrupt();
			worker = null;
		}
	}

	synchronized List<LogEvent> getEvents() {
		return new ArrayList<LogEvent>(events);
	}

	/**
	 * Appends copies of the events with new ids.
	 */
	synchronized void appendCopies(List<LogEvent> copied) {
		for (LogEvent event : copied) {
			events.add(new LogEvent(eventIds.incrementAndGet(), event.getLevel(), event.getCode(), event.getMessage(),
					event.getTime()));
		}
	}

	private void append(int level, String code, String message) {
		events.add(new LogEvent(eventIds.incrementAndGet(), level, code, message, System.currentTimeMillis()));
	}
}
