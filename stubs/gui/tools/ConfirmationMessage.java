// Stand-in for PolyScope's ConfirmationMessage: the texts of a confirmation dialog.
package gui.tools;

public class ConfirmationMessage {
    private final String title;
    private final String explanation;
    private final String action;

    public ConfirmationMessage(String title, String explanation, String action) {
        this.title = title;
        this.explanation = explanation;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getAction() {
        return action;
    }
}
