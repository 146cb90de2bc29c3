// Stand-in for PolyScope's LanguagePack: the English error messages the bundle shows.
package gui.tools;

public class LanguagePack {
    private static final ErrorMessages ERROR_MESSAGES = new ErrorMessages();

    public static ErrorMessages getErrorMessages() {
        return ERROR_MESSAGES;
    }

    public static class ErrorMessages {
        public String reportNotAvailable() {
            return "The report is not available any more.";
        }

        public String cantSaveReportFile(String path) {
            return "Can't save the report file \"" + path + "\".";
        }
    }
}
