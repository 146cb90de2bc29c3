// Stand-in for PolyScope's SaveErrorReportCardPanel: a Swing file chooser in the program folder.
package gui.polyscope.program.filechooser;

import com.ur.domain.Settings;
import com.ur.swing.CardPanel;
import com.ur.swing.JFrameUtils;
import com.ur.view.polyscope.persistence.program.ProgramRootNodePersistence.PerformingFileContainer;

import java.io.File;

import javax.swing.JFileChooser;

public class SaveErrorReportCardPanel extends CardPanel {
    /** Asks for the file, the container's file preset; on approve sets it and saves. */
    @Override
    public void enter(Object context) {
        PerformingFileContainer container = (PerformingFileContainer) context;
        File programDir = Settings.getProgramDir();
        programDir.mkdirs();
        JFileChooser chooser = new JFileChooser(programDir);
        chooser.setSelectedFile(new File(programDir, container.getFile().getName()));
        if (chooser.showSaveDialog(JFrameUtils.getParentFrame().get()) == JFileChooser.APPROVE_OPTION) {
            container.setFile(chooser.getSelectedFile());
            container.perform();
        }
    }

    @Override
    public Object exit() {
        return null;
    }
}
