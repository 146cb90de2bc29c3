// Stand-in for PolyScope's AttachmentCollector: collects files of the home folder as report attachments.
package com.ur.flightrecorder.impl;

import com.ur.domain.Settings;
import com.ur.flightrecorder.FlightRecorderAttachment;
import com.ur.util.logging.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class AttachmentCollector {
    private final List<FlightRecorderAttachment> attachments = new ArrayList<FlightRecorderAttachment>();

    /** Attaches the last maxBytes bytes of the file, when it exists. */
    public void collect(String fileName, int maxBytes) {
        File file = new File(Settings.getHomeDirectory(), fileName);
        if (!file.exists()) {
            return;
        }
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                byte[] content = new byte[(int) Math.min(maxBytes, in.length())];
                in.seek(in.length() - content.length);
                in.readFully(content);
                attachments.add(new FlightRecorderAttachment(fileName, content));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.error("Could not attach " + fileName, e);
        }
    }

    public List<FlightRecorderAttachment> asList() {
        return attachments;
    }
}
