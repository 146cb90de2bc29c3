/*
 * Injected factory that builds an ExportButtonAction for a given report and reporter. It supplies
 * the shared task monitor and text resource to each action. It asks the FlipManagerProvider for a
 * flip manager on every call rather than once at construction.
 */
package com.ur.logging.internal;

import com.ur.flightrecorder.FlightRecorderReporter;
import com.ur.flightrecorder.ReportDescription;
import com.ur.i18n.TextResource;
import com.ur.polyscope.viewfacade.swing.InterceptableAction;
import com.ur.swing.FlipManagerProvider;

import gui.swing.taskprogress.TaskMonitor;

import javax.inject.Inject;

public class ExportButtonActionFactory
{
    private final FlipManagerProvider flipManagerProvider;
    private final TaskMonitor taskMonitor;
    private final TextResource textResource;

    @Inject
    public ExportButtonActionFactory(FlipManagerProvider flipManagerProvider, TaskMonitor taskMonitor, TextResource textResource)
    {
        this.flipManagerProvider = flipManagerProvider;
        this.taskMonitor = taskMonitor;
        this.textResource = textResource;

    }

    public InterceptableAction createExportButtonAction(ReportDescription errorReportDescription, FlightRecorderReporter errorReporter)
    {
        return new ExportButtonAction(errorReportDescription, errorReporter, flipManagerProvider.get(), taskMonitor, textResource);
    }
}
