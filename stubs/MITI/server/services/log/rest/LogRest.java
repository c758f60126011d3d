/* Part of the stand-in (stubs/) for the log service: its client, which reads the logs of the in-process bridge agent. */
package MITI.server.services.log.rest;

import MITI.server.services.log.Log;
import MITI.server.services.log.LogEvent;
import MITI.server.services.log.LogException;
import MITI.sf.client.axis.MimbAgent;

import java.net.URL;
import java.util.List;

/**
 * The log service client for the address it was made with. The stand-in's agent runs in the same
 * process, so the client reads its process logs directly; the address only names the service in
 * error messages.
 */
public class LogRest implements Log {
	private final URL url;

	public LogRest(URL url) {
		this.url = url;
	}

	@Override
	public short getStatus(String processId) throws LogException {
		try {
			return MimbAgent.get().getProcessStatus(processId);
		} catch (LogException e) {
			throw located(e);
		}
	}

	@Override
	public List<LogEvent> getEvents(String processId) throws LogException {
		try {
			return MimbAgent.get().getProcessEvents(processId);
		} catch (LogException e) {
			throw located(e);
		}
	}

	@Override
	public void copyEvents(String fromProcessId, String toProcessId) throws LogException {
		try {
			MimbAgent.get().copyProcessEvents(fromProcessId, toProcessId);
		} catch (LogException e) {
			throw located(e);
		}
	}

	@Override
	public void purge(String processId) throws LogException {
		try {
			MimbAgent.get().purgeProcess(processId);
		} catch (LogException e) {
			throw located(e);
		}
	}

	private LogException located(LogException e) {
		return new LogException(e.getMessage() + " (log service " + url + ")");
	}
}
