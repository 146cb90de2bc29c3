// Stand-in for PolyScope's HelpIconListener: told when the help icon is clicked.
package com.ur.view.help;

public interface HelpIconListener {
    void onClick();
}
