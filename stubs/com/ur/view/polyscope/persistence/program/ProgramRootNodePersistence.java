// Stand-in for PolyScope's ProgramRootNodePersistence: only its file container that does the saving.
package com.ur.view.polyscope.persistence.program;

import gui.polyscope.program.filechooser.FileContainer;

public class ProgramRootNodePersistence {
    public abstract static class PerformingFileContainer extends FileContainer {
        /** Saves to the chosen file; false when it could not. */
        public abstract boolean perform();
    }
}
