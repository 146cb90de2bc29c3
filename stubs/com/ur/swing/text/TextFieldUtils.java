// Stand-in for PolyScope's TextFieldUtils: on the pendant a tap opens the on-screen keyboard; a desktop types into the field directly.
package com.ur.swing.text;

import javax.swing.JTextField;

public class TextFieldUtils {
    public static void bindTextPicker(JTextField textField, TextHolder textHolder) {
    }
}
