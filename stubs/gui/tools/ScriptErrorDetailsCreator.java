// Stand-in for PolyScope's ScriptErrorDetailsCreator: the details shown for a runtime exception.
package gui.tools;

import com.ur.polyscope.controllerinterface.robotmessage.RobotMessage;

public class ScriptErrorDetailsCreator {
    public String createDetails(RobotMessage robotMessage) {
        return "The program stopped at a script error: " + robotMessage.message;
    }
}
