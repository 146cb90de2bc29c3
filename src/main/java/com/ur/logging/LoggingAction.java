/*
 * Serves two dashboard commands. saveLog runs the log list save and answers once that finishes.
 * addToLog publishes the rest of the line as a GUI text RobotMessage to all subscribers.
 * canHandleMessage accepts only lines matching one of the two patterns, so execute is meant to
 * receive only those.
 */
package com.ur.logging;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.ReadOnlyDashboardAction;
import com.ur.dashboardserver.ScriptActionDefinitionParser;
import com.ur.logging.histogram.LifetimeLogger;
import com.ur.polyscope.controllerinterface.robotmessage.RobotMessage;
import com.ur.swing.SwingUtil;
import com.ur.view.constants.comm.RobotMessageType;
import com.ur.view.constants.errorcodes.MessageSource;

/**
 * A fairly self-explanatory action. Has the log commands defined, and 
 * can do either one.
 */
@ReadOnlyDashboardAction
public class LoggingAction implements DashBoardAction {

	private final static ScriptActionDefinitionParser SAVE_LOG = new ScriptActionDefinitionParser("saveLog");
	private final static ScriptActionDefinitionParser ADD_TO_LOG = new ScriptActionDefinitionParser("addToLog <rest>");

	public boolean canHandleMessage(String input) {
		if (SAVE_LOG.isMatch(input)) {
			return true;
		} else if (ADD_TO_LOG.isMatch(input)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Any line that does not match saveLog is handled as addToLog, so callers must check
	 * canHandleMessage first.
	 */
	public String execute(String inputLine) {
		if (SAVE_LOG.isMatch(inputLine)) {
			Runnable doWorkRunnable = new Runnable() {
				public void run() {
					LifetimeLogger.saveLoglistMessages();
				}
			};
			// The reply is returned only after SwingUtil.invokeAndWait has come back from running
			// the save.
			SwingUtil.invokeAndWait(doWorkRunnable);
			return "Log saved to disk";			
		} else {
			// Argument 0 is the text captured by the <rest> placeholder of the addToLog pattern.
			String logMessage = ADD_TO_LOG.getArgument(0, inputLine);
			RobotMessage robotMessage = new RobotMessage();
			robotMessage.message = logMessage;
			robotMessage.type = RobotMessageType.TEXT;
			robotMessage.timestamp = -1;
			robotMessage.source = MessageSource.GUI;
			RobotMessage.notifyAllSubscribers(robotMessage);	
			return "Added log message";			
		}
	}
}
