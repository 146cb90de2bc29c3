/*
 * Converts a RobotState's controller timestamp into lifetime time, as a long or a formatted
 * string, through the injected LifetimeLogger. It also forwards log list saves to LifetimeLogger's
 * static method.
 */
package com.ur.logging;

import com.ur.logging.histogram.LifetimeLogger;
import com.ur.monitor.RobotState;

import javax.inject.Inject;

/**
 * Provides service for converting RobotState (robot) timestamps into 
 * a human-readable form.
 */
public class RobotLogService {
	private LifetimeLogger lifetimeLogger;
	
	@Inject
	public RobotLogService(LifetimeLogger lifetimeLogger) {
		this.lifetimeLogger = lifetimeLogger;
	}
	
	public String getTime(RobotState robotState) {
		// Same conversion as getTimeInMillis, then formatted by the static getTimeString.
		return LifetimeLogger.getTimeString(lifetimeLogger.controllerTimestampToLifetimeTimestamp(robotState.timestamp));
	}
	
	public long getTimeInMillis(RobotState robotState) {
		return lifetimeLogger.controllerTimestampToLifetimeTimestamp(robotState.timestamp);
	}
	
	public void saveLoglistMessages() {
		LifetimeLogger.saveLoglistMessages();
	}
}
