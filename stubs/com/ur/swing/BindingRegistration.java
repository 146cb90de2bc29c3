// Stand-in for PolyScope's BindingRegistration: removing it closes what it registered.
package com.ur.swing;

public class BindingRegistration {
    public static final BindingRegistration NULL_REGISTRATION = new BindingRegistration();

    public void removeRegistration() {
    }
}
