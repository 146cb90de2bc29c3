// Stand-in for PolyScope's Joint: one joint's readings.
package com.ur.monitor.model;

public class Joint {
    private final JointType jointType;
    private final JointMode mode;
    private final double voltage;
    private final double current;
    private final double motorTemperature;

    public Joint(JointType jointType, JointMode mode, double voltage, double current, double motorTemperature) {
        this.jointType = jointType;
        this.mode = mode;
        this.voltage = voltage;
        this.current = current;
        this.motorTemperature = motorTemperature;
    }

    public JointType getJointType() {
        return jointType;
    }

    public JointMode getMode() {
        return mode;
    }

    public double getVoltage() {
        return voltage;
    }

    public double getCurrent() {
        return current;
    }

    public double getMotorTemperature() {
        return motorTemperature;
    }
}
