// Stand-in for PolyScope's LockableRestrictedPoint: the features a password can lock.
package com.ur.polyscope.security;

public enum LockableRestrictedPoint {
    REPORT_EXPORT
}
