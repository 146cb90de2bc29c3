// Stand-in for PolyScope's RobotMessage: a message from the controller or from PolyScope itself.
package com.ur.polyscope.controllerinterface.robotmessage;

import com.ur.flightrecorder.ReportDescription;
import com.ur.util.event.EventManager;
import com.ur.view.constants.comm.RobotMessageType;
import com.ur.view.constants.errorcodes.MessageSource;
import com.ur.view.constants.errorcodes.ReportLevel;

import javax.inject.Inject;

public class RobotMessage {
    @Inject
    private static EventManager eventManager;

    public String message = "";
    public RobotMessageType type = RobotMessageType.TEXT;
    public long timestamp;
    public MessageSource source = MessageSource.CONTROLLER;
    public ReportLevel reportLevel = ReportLevel.INFO;
    /** The message's error code, or null. */
    public String code;
    private volatile ReportDescription errorReportDescription;

    public static void notifyAllSubscribers(RobotMessage robotMessage) {
        for (RobotMessageListener listener : eventManager.getListeners(RobotMessageListener.class)) {
            listener.handleRobotMessage(robotMessage);
        }
    }

    public ReportDescription getErrorReportDescription() {
        return errorReportDescription;
    }

    public void setErrorReportDescription(ReportDescription errorReportDescription) {
        this.errorReportDescription = errorReportDescription;
    }

    @Override
    public String toString() {
        return (code == null ? "" : code + ": ") + message;
    }
}
