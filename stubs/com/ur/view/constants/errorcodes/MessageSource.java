// Stand-in for PolyScope's MessageSource: who sent a robot message.
package com.ur.view.constants.errorcodes;

public enum MessageSource {
    CONTROLLER, GUI
}
