// Stand-in for PolyScope's CardLayoutUtil.
package gui.tools.dialogs;

import java.awt.CardLayout;

import javax.swing.JPanel;

public class CardLayoutUtil {
    public static void flipToCard(JPanel panel, String card) {
        ((CardLayout) panel.getLayout()).show(panel, card);
    }
}
