// Stand-in for PolyScope's URDialogCreator: shows an error pane; without a display, logs the error.
package gui.tools;

import com.ur.swing.JFrameUtils;
import com.ur.util.logging.Log;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public class URDialogCreator {
    public static void showErrorDialog(String message) {
        if (GraphicsEnvironment.isHeadless()) {
            Log.error(message);
            return;
        }
        JOptionPane.showMessageDialog(JFrameUtils.getParentFrame().get(), message, "Error", JOptionPane.ERROR_MESSAGE);
    }
}
