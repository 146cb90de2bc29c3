// Stand-in for PolyScope's ReportDescription: the error report made for a robot message.
package com.ur.flightrecorder;

public class ReportDescription {
    private final int reportId;

    public ReportDescription(int reportId) {
        this.reportId = reportId;
    }

    public int getReportId() {
        return reportId;
    }

    /** The stand-in's flight recorder makes each report at once, so every report it describes is completed. */
    public boolean isCompleted() {
        return true;
    }
}
