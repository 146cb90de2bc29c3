// Stand-in for PolyScope's TextResource: the English texts the bundle shows.
package com.ur.i18n;

public class TextResource {
    public String Clear() {
        return "Clear";
    }

    public String Current() {
        return "Current";
    }

    public String Readings() {
        return "Readings";
    }

    public String avgRobotPower() {
        return "Average Power";
    }

    public String confirmClearLogTitle() {
        return "Clear log";
    }

    public String confirmClearLogExplanation() {
        return "Do you want to clear all entries of the log?";
    }

    public String confirmClearLogAction() {
        return "Clear";
    }

    public String controllerTemp() {
        return "Controller Temp";
    }

    public String dateLog() {
        return "Date Log";
    }

    public String explanation() {
        return "Explanation";
    }

    public String exportReport() {
        return "Export report";
    }

    public String filter() {
        return "Filter";
    }

    public String inProgress() {
        return "In progress...";
    }

    public String ioCurrent() {
        return "IO Current";
    }

    public String joint0Name() {
        return "Base";
    }

    public String joint1Name() {
        return "Shoulder";
    }

    public String joint2Name() {
        return "Elbow";
    }

    public String joint3Name() {
        return "Wrist 1";
    }

    public String joint4Name() {
        return "Wrist 2";
    }

    public String joint5Name() {
        return "Wrist 3";
    }

    public String jointLoad() {
        return "Joint Load";
    }

    public String pleaseSelectEntry() {
        return "Please select a log entry to see its details";
    }

    public String robotCurrent() {
        return "Robot Current";
    }

    public String robotVoltage() {
        return "Robot Voltage";
    }

    public String suggestion() {
        return "Suggestion";
    }

    public String toolCurrent() {
        return "Tool Current";
    }

    public String unknownJointState() {
        return "Unknown";
    }
}
