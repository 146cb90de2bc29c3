// Stand-in for PolyScope's Consumer: takes the values of a Recipe.
package com.ur.lang.react;

public interface Consumer<T> {
    void accept(T value);
}
