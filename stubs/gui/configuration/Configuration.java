// Stand-in for PolyScope's Configuration: the robot's joint data.
package gui.configuration;

public class Configuration {
    private static final Configuration INSTANCE = new Configuration();
    private static final double[] JOINT_MAX_CURRENT = {15.0, 15.0, 10.0, 5.0, 5.0, 5.0};

    public static Configuration getInstance() {
        return INSTANCE;
    }

    /** The joint's maximum current in ampere. */
    public double getJointMaxCurrent(int jointNumber) {
        return JOINT_MAX_CURRENT[jointNumber];
    }
}
