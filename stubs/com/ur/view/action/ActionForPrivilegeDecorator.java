// Stand-in for PolyScope's ActionForPrivilegeDecorator: an action is enabled only where the user has the privilege.
package com.ur.view.action;

import javax.inject.Inject;
import javax.swing.Action;

public class ActionForPrivilegeDecorator {
    /** PolyScope asks for the password of a locked point through the lock action creator; the stand-in only disables. */
    @Inject
    public ActionForPrivilegeDecorator(LockActionCreator lockActionCreator) {
    }

    public Action decorate(Action action, boolean privilege) {
        action.setEnabled(privilege);
        return action;
    }
}
