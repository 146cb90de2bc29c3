// Stand-in for PolyScope's ReportLevel: the level of a robot message.
package com.ur.view.constants.errorcodes;

public enum ReportLevel {
    DEBUG, INFO, WARNING, VIOLATION, FAULT, DEVL_DEBUG, DEVL_INFO, DEVL_WARNING, DEVL_VIOLATION, DEVL_FAULT
}
