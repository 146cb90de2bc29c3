// Stand-in for PolyScope's GlassPaneHeaderToolBar: the example's window has no header toolbar, so its bounds are empty.
package gui.tools;

import java.awt.Rectangle;

public class GlassPaneHeaderToolBar {
    public static final Rectangle HEADER_TOOLBAR_BOUNDS = new Rectangle();
}
