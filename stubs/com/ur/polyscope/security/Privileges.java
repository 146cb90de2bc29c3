// Stand-in for PolyScope's Privileges: this pendant has no password set, so no point is locked.
package com.ur.polyscope.security;

public class Privileges {
    /** Whether the user may use the point. */
    public boolean getPrivilege(LockableRestrictedPoint point) {
        return true;
    }
}
