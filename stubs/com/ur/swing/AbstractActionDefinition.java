// Stand-in for PolyScope's AbstractActionDefinition: a Swing action of a widget.
package com.ur.swing;

import javax.swing.AbstractAction;

public abstract class AbstractActionDefinition extends AbstractAction {
}
