// Stand-in for PolyScope's JFrameUtils.
package com.ur.swing;

import com.ur.util.Optional;

import java.awt.Frame;

import javax.swing.JFrame;

public class JFrameUtils {
    /** PolyScope's window: the first JFrame that shows. */
    public static Optional<JFrame> getParentFrame() {
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof JFrame && frame.isShowing()) {
                return Optional.ofNullable((JFrame) frame);
            }
        }
        return Optional.ofNullable(null);
    }
}
