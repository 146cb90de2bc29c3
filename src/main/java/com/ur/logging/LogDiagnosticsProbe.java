/*
 * Supplies the flight recorder with a log history attachment: on request it asks RobotLogService
 * to save the log list messages, then collects log_history.txt through an AttachmentCollector and
 * returns the result as a list.
 */
package com.ur.logging;

import com.ur.flightrecorder.FlightRecorderAttachment;
import com.ur.flightrecorder.FlightRecorderProbe;
import com.ur.flightrecorder.impl.AttachmentCollector;

import java.io.PrintStream;
import java.util.List;

import javax.inject.Inject;

/**
 * Provides the log history file to the flight recorder.
 */
public class LogDiagnosticsProbe implements FlightRecorderProbe {

	private RobotLogService provider;

	@Inject 
	LogDiagnosticsProbe(RobotLogService robotLogService) {
		this.provider = robotLogService;
	}
	
	public String getName() {
		return "Log History Probe";
	}

	/**
	 * Writes nothing to the report stream; this probe contributes only the file attachment.
	 */
	public void write(PrintStream out) {
	}

	public List<FlightRecorderAttachment> getFileAttachments() {
		// The save runs before the collector is created, so collection always follows it.
		provider.saveLoglistMessages();
		
		AttachmentCollector collector = new AttachmentCollector();
		collector.collect("log_history.txt", 1048576);
		return collector.asList();
	}

	public void start() {
	}

	public void stop() {
	}
}
