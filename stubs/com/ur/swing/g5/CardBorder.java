// Stand-in for PolyScope's CardBorder: the titled border of a G5 card.
package com.ur.swing.g5;

import javax.swing.border.TitledBorder;

public class CardBorder extends TitledBorder {
    public CardBorder(String title) {
        super(title);
    }
}
