// Stand-in for PolyScope's RobotState: one state of the robot as the controller sends it.
package com.ur.monitor;

import com.ur.monitor.model.JointMode;

public class RobotState {
    /** Controller time in microseconds. */
    public long timestamp;
    public boolean programRunning;
    public JointValues jointSpeed = new JointValues(new double[6]);
    public JointValues jointPosition = new JointValues(new double[6]);
    public double[] jointCurrent = new double[6];
    public double[] jointVoltage = new double[6];
    public double[] jointMicroTemperature = new double[6];
    public double[] jointMotorTemperature = new double[6];
    public JointMode[] jointMode = {JointMode.POWER_OFF, JointMode.POWER_OFF, JointMode.POWER_OFF, JointMode.POWER_OFF, JointMode.POWER_OFF, JointMode.POWER_OFF};
    public RobotMode robotMode = RobotMode.DISCONNECTED;
    public ToolMode toolMode = ToolMode.POWER_OFF;
    public float toolVoltage48V;
    public float toolTemperature;
    public float toolOutputVoltage;
    public float toolCurrent;
    public float masterTemperature;
    public float robotVoltage48V;
    public float robotCurrent;
    public float masterIOCurrent;

    public static class JointValues {
        private final double[] values;

        public JointValues(double[] values) {
            this.values = values;
        }

        public double getJoint(int jointNumber) {
            return values[jointNumber];
        }
    }

    public enum RobotMode {
        DISCONNECTED, CONFIRM_SAFETY, BOOTING, POWER_OFF, POWER_ON, IDLE, BACKDRIVE, RUNNING;

        public int getId() {
            return ordinal();
        }
    }

    public enum ToolMode {
        POWER_OFF, IDLE, RUNNING;

        public int getId() {
            return ordinal();
        }
    }
}
