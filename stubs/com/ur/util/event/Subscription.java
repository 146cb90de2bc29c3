// Stand-in for PolyScope's Subscription: disposing it removes the listener.
package com.ur.util.event;

public class Subscription {
    public static final Subscription NULL = new Subscription();

    public void dispose() {
    }
}
