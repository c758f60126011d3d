/* Part of the stand-in (stubs/) for the log service: the client interface to the logs of the agent's processes. */
package MITI.server.services.log;

import MITI.server.services.common.AuthenticationException;
import MITI.server.services.common.AuthorizationException;

import java.util.List;

/**
 * Client of the log service: the status and the log events of the agent's processes. An unknown or
 * null process id gives a LogException.
 */
public interface Log {

	/**
	 * The status of the process: 0 created, 1 running, 2 failed or stopped, 3 succeeded.
	 */
	short getStatus(String processId) throws LogException, AuthenticationException, AuthorizationException;

	/**
	 * A copy of the process's events, oldest first.
	 */
	List<LogEvent> getEvents(String processId) throws LogException, AuthenticationException, AuthorizationException;

	/**
	 * Appends copies of the events of one process, with new ids, to the log of another.
	 */
	void copyEvents(String fromProcessId, String toProcessId)
			throws LogException, AuthenticationException, AuthorizationException;

	/**
	 * Forgets the process and its events.
	 */
	void purge(String processId) throws LogException, AuthenticationException, AuthorizationException;
}
