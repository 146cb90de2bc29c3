// Stand-in for PolyScope's JointType: the six joints, base first.
package com.ur.monitor.model;

public enum JointType {
    BASE, SHOULDER, ELBOW, WRIST1, WRIST2, WRIST3;

    public static JointType fromJointNumber(int jointNumber) {
        return values()[jointNumber];
    }

    public int getJointNumber() {
        return ordinal();
    }
}
