// Stand-in for PolyScope's ViewContext: makes the widgets of a screen.
package com.ur.swing;

public class ViewContext {
    public WidgetFactory createWidgetFactory() {
        return new WidgetFactory();
    }

    public URFontFactory getFontFactory() {
        return new URFontFactory();
    }

    public FormBuilder createFormBuilder() {
        return new FormBuilder();
    }
}
