/*
 * Swing action that exports one flight-recorder report to a zip file chosen by the user.
 * Performing it shows a save-as card with a file container preset to report<id>.zip. The
 * container's perform method fetches the report stream from the reporter and checks the chosen
 * file name. It then copies the stream to the file inside a progress task, showing error dialogs
 * on failure.
 */
package com.ur.logging.internal;

import com.ur.domain.Settings;
import com.ur.flightrecorder.FlightRecorderReporter;
import com.ur.flightrecorder.ReportDescription;
import com.ur.i18n.TextResource;
import com.ur.polyscope.viewfacade.swing.InterceptableAction;
import com.ur.swing.FlipManager;
import com.ur.util.concurrent.ParallelTask;
import com.ur.util.logging.Log;
import com.ur.view.polyscope.persistence.program.ProgramRootNodePersistence;

import gui.polyscope.program.filechooser.FileContainer;
import gui.polyscope.program.filechooser.SaveErrorReportCardPanel;
import gui.swing.taskprogress.TaskMonitor;
import gui.tools.LanguagePack;
import gui.tools.URDialogCreator;
import gui.tools.URFileUtils;
import gui.tools.dialogs.DialogInputStrategy;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

class ExportButtonAction extends InterceptableAction.Default
{
    /**
     * Report to export; its id selects the data stream and builds the suggested file name.
     */
    final ReportDescription errorReportDescription;
    final FlightRecorderReporter reporter;
    private final FlipManager flipManager;
    final TaskMonitor taskMonitor;
    final TextResource textResource;

    public ExportButtonAction(ReportDescription errorReportDescription, FlightRecorderReporter reporter, FlipManager flipManager, TaskMonitor taskMonitor, TextResource textResource)
    {
        this.errorReportDescription = errorReportDescription;
        this.reporter = reporter;
        this.flipManager = flipManager;
        this.taskMonitor = taskMonitor;
        this.textResource = textResource;
    }

    public void doActionPerformed(ActionEvent e)
    {
        Log.info("Exporting report id: " + errorReportDescription.getReportId());
        // The export itself happens in perform; this method only prepares the container and
        // switches to the save card.
        final FileContainer reportFileContainer = new ProgramRootNodePersistence.PerformingFileContainer()
        {
            @Override
            public boolean perform()
            {
                if (hasFileSelected())
                {
                    // Path relative to the program directory, used only in log and error messages;
                    // the copy writes to getFile() itself.
                    final String path = getFile().getPath().replaceAll(Settings.getProgramDir().getAbsolutePath(), "");
                    // A null stream means the reporter has no data for this id, so nothing is
                    // written and false is returned.
                    final InputStream reportDataStream = reporter.getReport(errorReportDescription.getReportId());
                    if (reportDataStream == null)
                    {
                        URDialogCreator.showErrorDialog(LanguagePack.getErrorMessages().reportNotAvailable());
                        return false;
                    }

                    if (!URFileUtils.isFilenameValid(getFile()))
                    {
                        Log.error("Could not export report to file: \"" + path + "\"");
                        URDialogCreator.showErrorDialog(LanguagePack.getErrorMessages().cantSaveReportFile(path));
                        // The stream is already open, so it is closed here, because the copy task
                        // that would close it never runs.
                        IOUtils.closeQuietly(reportDataStream);
                        return false;
                    }

                    // Copying runs as a ParallelTask under the shared task monitor, labelled with
                    // the in-progress text.
                    new DialogInputStrategy().runWithProgress(taskMonitor, new ParallelTask(textResource.inProgress())
                    {
                        @Override
                        public void run()
                        {
                            final File reportFile = getFile();
                            FileOutputStream reportFileWriter = null;
                            try
                            {
                                reportFileWriter = new FileOutputStream(reportFile);
                                IOUtils.copyLarge(reportDataStream, reportFileWriter, new byte[1024 * 1024]);  // 1MB buffer
                            }
                            catch (IOException ioe)
                            {
                                Log.error("Could not export report to file: \"" + reportFile.getPath() + "\"", ioe);
                                URDialogCreator.showErrorDialog(LanguagePack.getErrorMessages().cantSaveReportFile(path));
                            } finally
                            {
                                // Both streams are closed whether the copy succeeds or fails;
                                // closeQuietly ignores the null writer left when the
                                // FileOutputStream could not be opened.
                                IOUtils.closeQuietly(reportFileWriter);
                                IOUtils.closeQuietly(reportDataStream);
                            }
                        }
                    });
                }
                // Also reached when no file is selected, in which case nothing is exported.
                return true;
            }
        };
        reportFileContainer.setAction(FileContainer.Action.SaveAs);
        // Example: report id 42 gives the suggested name report42.zip.
        reportFileContainer.setFile(new File("report" + errorReportDescription.getReportId() + ".zip"));

        flipManager.stackCurrentCardAndSwitchTo(SaveErrorReportCardPanel.class, reportFileContainer);
    }

    public FlipManager getFlipManager()
    {
        return flipManager;
    }
}
