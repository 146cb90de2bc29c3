// Stand-in for PolyScope's RobotMessageType.
package com.ur.view.constants.comm;

public enum RobotMessageType {
    TEXT, ERROR_CODE, RUNTIME_EXCEPTION, PROGRAM_LABEL, FIRMWARE_UPDATE_STATUS
}
