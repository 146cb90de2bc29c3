// Stand-in for PolyScope's ParallelTask: a named task run while a progress is shown.
package com.ur.util.concurrent;

public abstract class ParallelTask implements Runnable {
    private final String name;

    public ParallelTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
