// Stand-in for PolyScope's ServicesBinder: a bundle's bindings.
package com.ur.injection;

public interface ServicesBinder {
    void bind(Binder binder);

    void load(Builder builder);
}
