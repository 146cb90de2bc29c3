// Stand-in for PolyScope's DialogInputStrategy: runs a task while PolyScope would show its progress, and waits for it.
package gui.tools.dialogs;

import com.ur.util.concurrent.ParallelTask;

import gui.swing.taskprogress.TaskMonitor;

public class DialogInputStrategy {
    public void runWithProgress(TaskMonitor taskMonitor, ParallelTask task) {
        Thread worker = new Thread(task, task.getName());
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
