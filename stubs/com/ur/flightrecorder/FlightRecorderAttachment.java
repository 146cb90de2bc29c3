// Stand-in for PolyScope's FlightRecorderAttachment: a file attached to an error report.
package com.ur.flightrecorder;

public class FlightRecorderAttachment {
    private final String name;
    private final byte[] content;

    public FlightRecorderAttachment(String name, byte[] content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public byte[] getContent() {
        return content;
    }
}
