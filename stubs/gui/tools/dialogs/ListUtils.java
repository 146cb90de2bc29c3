// Stand-in for PolyScope's ListUtils.
package gui.tools.dialogs;

import java.util.List;

import javax.swing.DefaultListModel;

public class ListUtils {
    /** Replaces all elements of the model with the list's. */
    public static void replaceElements(DefaultListModel model, List<?> elements) {
        model.clear();
        for (Object element : elements) {
            model.addElement(element);
        }
    }
}
