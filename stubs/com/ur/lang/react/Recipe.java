// Stand-in for PolyScope's Recipe: a stream of values pushed to its consumers.
package com.ur.lang.react;

import com.ur.swing.SwingUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Recipe<T> {
    private final List<Consumer<T>> consumers = new CopyOnWriteArrayList<Consumer<T>>();

    public void forEach(Consumer<T> consumer) {
        consumers.add(consumer);
    }

    public void push(T value) {
        for (Consumer<T> consumer : consumers) {
            consumer.accept(value);
        }
    }

    /** The same values, delivered on the Swing thread. */
    public Recipe<T> executeOnUIThread() {
        final Recipe<T> onUIThread = new Recipe<T>();
        forEach(new Consumer<T>() {
            @Override
            public void accept(final T value) {
                SwingUtil.invokeLater(new Runnable() {
                    public void run() {
                        onUIThread.push(value);
                    }
                });
            }
        });
        return onUIThread;
    }
}
