// Stand-in for PolyScope's DialogReturnValue.
package com.ur.swing.dialog;

public enum DialogReturnValue {
    OK, CANCEL
}
