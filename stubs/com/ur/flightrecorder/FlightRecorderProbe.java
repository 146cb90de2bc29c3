// Stand-in for PolyScope's FlightRecorderProbe: adds its attachments to each error report.
package com.ur.flightrecorder;

import java.io.PrintStream;
import java.util.List;

public interface FlightRecorderProbe {
    String getName();

    void write(PrintStream out);

    List<FlightRecorderAttachment> getFileAttachments();

    void start();

    void stop();
}
