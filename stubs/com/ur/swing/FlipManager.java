// Stand-in for PolyScope's FlipManager: switches to a card; here it opens the card and enters it with the context.
package com.ur.swing;

public class FlipManager {
    public void stackCurrentCardAndSwitchTo(Class<? extends CardPanel> cardClass, Object context) {
        try {
            cardClass.newInstance().enter(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot open " + cardClass, e);
        }
    }
}
