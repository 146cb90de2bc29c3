// Stand-in for PolyScope's DialogCreator: asks with a Swing option pane.
package gui.tools;

import com.ur.swing.JFrameUtils;
import com.ur.swing.dialog.DialogReturnValue;

import javax.swing.JOptionPane;

public class DialogCreator {
    public DialogReturnValue showConfirmationDialog(ConfirmationMessage message) {
        Object[] options = {message.getAction(), "Cancel"};
        int answer = JOptionPane.showOptionDialog(JFrameUtils.getParentFrame().get(), message.getExplanation(), message.getTitle(),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
        return answer == 0 ? DialogReturnValue.OK : DialogReturnValue.CANCEL;
    }
}
