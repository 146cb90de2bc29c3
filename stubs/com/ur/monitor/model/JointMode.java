// Stand-in for PolyScope's joint modes.
package com.ur.monitor.model;

public enum JointMode {
    POWER_OFF, BOOTING, IDLE, RUNNING, BACKDRIVE, FAULT
}
