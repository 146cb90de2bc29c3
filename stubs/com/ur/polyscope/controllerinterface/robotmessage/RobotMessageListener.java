// Stand-in for PolyScope's RobotMessageListener.
package com.ur.polyscope.controllerinterface.robotmessage;

public interface RobotMessageListener {
    void handleRobotMessage(RobotMessage robotMessage);
}
