// Stand-in for PolyScope's Arm: the six joints of one robot state.
package com.ur.monitor.model;

import com.ur.monitor.RobotState;

public class Arm {
    private final Joint[] joints = new Joint[6];

    public Arm(RobotState state) {
        for (JointType type : JointType.values()) {
            int j = type.getJointNumber();
            joints[j] = new Joint(type, state.jointMode[j], state.jointVoltage[j], state.jointCurrent[j], state.jointMotorTemperature[j]);
        }
    }

    public Joint getJoint(JointType jointType) {
        return joints[jointType.getJointNumber()];
    }
}
