// Stand-in for PolyScope's FlipManagerProvider.
package com.ur.swing;

import javax.inject.Inject;

public class FlipManagerProvider {
    private final FlipManager flipManager;

    @Inject
    public FlipManagerProvider(FlipManager flipManager) {
        this.flipManager = flipManager;
    }

    public FlipManager get() {
        return flipManager;
    }
}
