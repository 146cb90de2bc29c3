// Stand-in for PolyScope's FileContainer: the file chosen on a file screen.
package gui.polyscope.program.filechooser;

import java.io.File;

public class FileContainer {
    public enum Action {
        SaveAs
    }

    private File file;

    public boolean hasFileSelected() {
        return file != null;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /** The stand-in's file screen only saves, whatever the action. */
    public void setAction(Action action) {
    }
}
