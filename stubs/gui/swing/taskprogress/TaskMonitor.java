// Stand-in for PolyScope's TaskMonitor: where the progress of a task is shown.
package gui.swing.taskprogress;

public class TaskMonitor {
}
