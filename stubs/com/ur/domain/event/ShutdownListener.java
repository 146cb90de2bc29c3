// Stand-in for PolyScope's ShutdownListener: called when PolyScope shuts down.
package com.ur.domain.event;

public interface ShutdownListener {
    void cleanUp();
}
