// Stand-in for PolyScope's flight recorder: makes a zip report of the probes' attachments for each VIOLATION or FAULT message.
package com.ur.flightrecorder;

import com.ur.polyscope.controllerinterface.robotmessage.RobotMessage;
import com.ur.polyscope.controllerinterface.robotmessage.RobotMessageListener;
import com.ur.util.event.EventManager;
import com.ur.util.logging.Log;
import com.ur.view.constants.errorcodes.ReportLevel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FlightRecorderReporter implements RobotMessageListener {
    private final Set<FlightRecorderProbe> probes;
    private final Map<Integer, byte[]> reports = new ConcurrentHashMap<Integer, byte[]>();
    private int lastReportId;

    @Inject
    public FlightRecorderReporter(EventManager eventManager, Set<FlightRecorderProbe> probes) {
        this.probes = probes;
        eventManager.addStrongListener(RobotMessageListener.class, this);
    }

    @Override
    public void handleRobotMessage(RobotMessage robotMessage) {
        if (robotMessage.reportLevel != ReportLevel.VIOLATION && robotMessage.reportLevel != ReportLevel.FAULT) {
            return;
        }
        try {
            ByteArrayOutputStream report = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(report);
            for (FlightRecorderProbe probe : probes) {
                for (FlightRecorderAttachment attachment : probe.getFileAttachments()) {
                    zip.putNextEntry(new ZipEntry(attachment.getName()));
                    zip.write(attachment.getContent());
                    zip.closeEntry();
                }
            }
            zip.close();
            int reportId = nextReportId();
            reports.put(reportId, report.toByteArray());
            robotMessage.setErrorReportDescription(new ReportDescription(reportId));
        } catch (IOException e) {
            Log.error("Could not make the error report", e);
        }
    }

    private synchronized int nextReportId() {
        return ++lastReportId;
    }

    /** A new stream of the report's zip, or null for an unknown report. */
    public InputStream getReport(int reportId) {
        byte[] report = reports.get(reportId);
        return report == null ? null : new ByteArrayInputStream(report);
    }
}
