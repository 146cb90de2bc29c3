// Stand-in for PolyScope's LogEntry: one robot message in the log, with its two time strings.
package com.ur.log.logentry;

import com.ur.i18n.TextResource;
import com.ur.polyscope.controllerinterface.robotmessage.RobotMessage;
import com.ur.view.constants.comm.RobotMessageType;
import com.ur.view.constants.errorcodes.ReportLevel;

import java.util.HashMap;
import java.util.Map;

public class LogEntry {
    /** The language pack's texts for error codes; a key without text reads "!key!". */
    private static final Map<String, String> CODE_TEXTS = new HashMap<String, String>();

    static {
        CODE_TEXTS.put("C4A1.explanation", "The controller lost its connection to the robot arm.");
        CODE_TEXTS.put("C4A1.suggestion", "Check the cable between the control box and the robot arm.");
        CODE_TEXTS.put("C153A1.explanation", "A joint is too hot.");
        CODE_TEXTS.put("C153A1.suggestion", "Let the robot cool down, then lower its speed or payload.");
    }

    private final RobotMessage message;
    private final String friendlyTime;
    private final String technicalTime;
    private String suggestion = "";

    public LogEntry(RobotMessage message, String friendlyTime, String technicalTime) {
        this.message = message;
        this.friendlyTime = friendlyTime;
        this.technicalTime = technicalTime;
    }

    public RobotMessage getMessage() {
        return message;
    }

    public ReportLevel getWarningLevel() {
        return message.reportLevel;
    }

    public boolean isRuntimeException() {
        return message.type == RobotMessageType.RUNTIME_EXCEPTION;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getFriendlyMessageCodeExplanation() {
        return codeText("explanation");
    }

    public String getFriendlyMessageCodeSuggestion() {
        return codeText("suggestion");
    }

    public String getFriendlyMessageCodeSuggestionLabel(TextResource textResource) {
        return textResource.suggestion();
    }

    private String codeText(String kind) {
        String key = message.code + "." + kind;
        return CODE_TEXTS.containsKey(key) ? CODE_TEXTS.get(key) : "!" + key + "!";
    }

    /** The line shown in the log list, with the technical time or the wall clock time. */
    public String getDisplay(boolean technical) {
        return (technical ? technicalTime : friendlyTime) + "  " + message.source + "  " + message;
    }

    /** The line written to the log history file. */
    public String export() {
        return technicalTime + " " + friendlyTime + " " + message.source + " " + message.reportLevel + " " + message + "\n";
    }

    @Override
    public String toString() {
        return message.toString();
    }
}
