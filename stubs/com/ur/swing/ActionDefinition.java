// Stand-in for PolyScope's ActionDefinition: how a widget shows its action.
package com.ur.swing;

public class ActionDefinition {
    public enum Function {
        INLINE_ACTION
    }
}
