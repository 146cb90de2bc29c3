// Stand-in for PolyScope's FilePersister: appends lines to a file of the home folder.
package com.ur.util.logging;

import com.ur.domain.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

public class FilePersister {
    /** Appends the lines, as they are, to base.ext in the home folder. */
    public static void appendLines(List<String> lines, String base, String ext) throws IOException {
        Writer writer = new OutputStreamWriter(new FileOutputStream(new File(Settings.getHomeDirectory(), base + "." + ext), true), "UTF-8");
        try {
            for (String line : lines) {
                writer.write(line);
            }
        } finally {
            writer.close();
        }
    }
}
