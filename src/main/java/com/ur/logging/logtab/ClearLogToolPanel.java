/*
 * Shows a right-aligned Clear button for the log tab whose enabled state follows a LogEntryModel.
 * It listens to every list change and enables the button only while the model holds more rows than
 * its filler rows. Pressing the button asks DialogCreator for confirmation with the message built
 * by confirmClearLog. Only an OK answer empties the model's rows and then calls clearLogs, which
 * also drops the cached messages.
 */
package com.ur.logging.logtab;

import com.ur.i18n.TextResource;
import com.ur.swing.dialog.DialogReturnValue;

import gui.tools.ConfirmationMessage;
import gui.tools.DialogCreator;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ClearLogToolPanel extends JPanel {
    private TextResource textResource;
    private JButton clear;

    ClearLogToolPanel(final LogEntryModel logEntryModel, TextResource textResource, final DialogCreator dialogCreator) {
        this.textResource = textResource;
        // This must run before anything else in the constructor, because the listener and the
        // action below both use the clear field it creates.
        initComponents();
        logEntryModel.addListDataListener(new ListDataListener() {
            @Override
            public void intervalAdded(ListDataEvent e) {
                clear.setEnabled(!logEntryModel.isEmpty());
            }

            @Override
            public void intervalRemoved(ListDataEvent e) {
                clear.setEnabled(!logEntryModel.isEmpty());
            }

            @Override
            public void contentsChanged(ListDataEvent e) {
                clear.setEnabled(!logEntryModel.isEmpty());
            }
        });

        clear.setName(LogTab.CLEAR_LOG);
        // The listener only reacts to later changes, so the starting state is set here from the
        // model as it is now.
        clear.setEnabled(!logEntryModel.isEmpty());
        clear.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Any answer other than OK leaves the log as it is. removeAllElements empties the
                // rows first, and clearLogs then also empties the message queue that the rows are
                // rebuilt from.
                if (dialogCreator.showConfirmationDialog(confirmClearLog()) == DialogReturnValue.OK) {
                    logEntryModel.removeAllElements();
                    logEntryModel.clearLogs();
                }
            }
        });
    }

    /**
     * The title, explanation and action label all come from the injected TextResource, so the
     * dialog text follows its language.
     */
    public ConfirmationMessage confirmClearLog() {
        return new ConfirmationMessage(textResource.confirmClearLogTitle(),
                textResource.confirmClearLogExplanation(),
                textResource.confirmClearLogAction()
        );
    }

    private void initComponents() {
        clear = new JButton();

        setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        clear.setText(textResource.Clear());
        add(clear);
    }
}
