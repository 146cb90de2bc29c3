// Stand-in for PolyScope's InterceptableAction: a Swing action whose work is in doActionPerformed.
package com.ur.polyscope.viewfacade.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class InterceptableAction extends AbstractAction {
    public abstract void doActionPerformed(ActionEvent e);

    @Override
    public void actionPerformed(ActionEvent e) {
        doActionPerformed(e);
    }

    public abstract static class Default extends InterceptableAction {
    }
}
