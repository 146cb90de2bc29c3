// Stand-in for the robot controller: plays a recording of robot states and messages, one line every 100 ms.
package com.ur.monitor;

import com.ur.lang.react.Recipe;
import com.ur.monitor.model.Arm;
import com.ur.polyscope.controllerinterface.robotmessage.RobotMessage;
import com.ur.swing.SwingUtil;
import com.ur.util.event.EventManager;
import com.ur.view.constants.comm.RobotMessageType;
import com.ur.view.constants.errorcodes.ReportLevel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Lines: {@code state name=value ...} sets the named RobotState fields (arrays comma separated,
 * enums by name) and publishes the state and its Arm; {@code message LEVEL TYPE CODE|- text}
 * sends a robot message. Blank and # lines are skipped.
 */
@Singleton
public class Controller {
    private final EventManager eventManager;
    private final Recipe<Arm> armRecipe = new Recipe<Arm>();
    private long lastTimestamp;

    @Inject
    public Controller(EventManager eventManager) {
        this.eventManager = eventManager;
    }

    public Recipe<Arm> getArmRecipe() {
        return armRecipe;
    }

    public void play(File recording) throws IOException, InterruptedException {
        BufferedReader lines = new BufferedReader(new FileReader(recording));
        try {
            for (String line = lines.readLine(); line != null; line = lines.readLine()) {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                    playLine(line);
                    Thread.sleep(100);
                }
            }
        } finally {
            lines.close();
        }
    }

    public void playLine(String line) {
        String[] words = line.trim().split(" +", 2);
        if (words[0].equals("state")) {
            final RobotState state = parseState(words.length > 1 ? words[1] : "");
            lastTimestamp = state.timestamp;
            SwingUtil.invokeAndWait(new Runnable() {
                public void run() {
                    for (RobotStateListener listener : eventManager.getListeners(RobotStateListener.class)) {
                        listener.updateRobotState(state);
                    }
                }
            });
            armRecipe.push(new Arm(state));
        } else if (words[0].equals("message")) {
            String[] parts = words[1].split(" +", 4);
            RobotMessage message = new RobotMessage();
            message.reportLevel = ReportLevel.valueOf(parts[0]);
            message.type = RobotMessageType.valueOf(parts[1]);
            message.code = parts[2].equals("-") ? null : parts[2];
            message.message = parts.length > 3 ? parts[3] : "";
            message.timestamp = lastTimestamp;
            RobotMessage.notifyAllSubscribers(message);
        } else {
            throw new IllegalArgumentException("Not a recording line: " + line);
        }
    }

    private static RobotState parseState(String assignments) {
        RobotState state = new RobotState();
        for (String assignment : assignments.split(" +")) {
            if (assignment.isEmpty()) {
                continue;
            }
            String[] nameAndValue = assignment.split("=", 2);
            try {
                java.lang.reflect.Field field = RobotState.class.getField(nameAndValue[0]);
                field.set(state, parse(field.getType(), nameAndValue[1]));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No RobotState field " + nameAndValue[0], e);
            }
        }
        return state;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object parse(Class<?> type, String value) {
        if (type.isArray()) {
            String[] values = value.split(",");
            Object array = Array.newInstance(type.getComponentType(), values.length);
            for (int i = 0; i < values.length; i++) {
                Array.set(array, i, parse(type.getComponentType(), values[i].trim()));
            }
            return array;
        } else if (type == RobotState.JointValues.class) {
            return new RobotState.JointValues((double[]) parse(double[].class, value));
        } else if (type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, value);
        } else if (type == boolean.class) {
            return Boolean.valueOf(value);
        } else if (type == long.class) {
            return Long.valueOf(value);
        } else if (type == float.class) {
            return Float.valueOf(value);
        }
        return Double.valueOf(value);
    }
}
