// Stand-in for PolyScope's ReportDescription: the error report made for a robot message.
package com.ur.flightrecorder;

public class ReportDescription {
    private final int reportId;
    private final boolean completed;

    public ReportDescription(int reportId, boolean completed) {
        this.reportId = reportId;
        this.completed = completed;
    }

    public int getReportId() {
        return reportId;
    }

    public boolean isCompleted() {
        return completed;
    }
}
