// Stand-in for PolyScope's ActionForPrivilegeDecorator: an action is enabled only where the user has the privilege.
package com.ur.view.action;

import javax.inject.Inject;
import javax.swing.Action;

public class ActionForPrivilegeDecorator {
    private final LockActionCreator lockActionCreator;

    @Inject
    public ActionForPrivilegeDecorator(LockActionCreator lockActionCreator) {
        this.lockActionCreator = lockActionCreator;
    }

    public Action decorate(Action action, boolean privilege) {
        action.setEnabled(privilege);
        return action;
    }
}
