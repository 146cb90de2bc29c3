// Stand-in for PolyScope's RobotStateListener.
package com.ur.monitor;

public interface RobotStateListener {
    void updateRobotState(RobotState robotState);
}
