/*
 * Checks the readings panel of the log tab. The first test enters the tab and follows the labels,
 * including power averaged over the last 20 states. It then shows that after exit, states no
 * longer change the labels. The second test shows the per-joint mode, voltage, current and
 * temperature on the G3 layout.
 */
package com.ur.logging.logtab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class HealthReadingsTest extends PolyScopeFixture {

    @Test
    void readingsFollowEachStateWhileEnteredAndAverageThePowerOfTheLast20() {
        start(true);
        final LogTab tab = createTab();
        tab.enter(null);

        play("state timestamp=8000 robotVoltage48V=50 robotCurrent=4");
        // 50 V times 4 A is 200 W, and averaged over 20 states that is 10.
        assertEquals("10", tab.robotPowerLabel.getText()); // 200 W over 20 states
        for (int i = 0; i < 20; i++) {
            play("state timestamp=" + (16000 + 8000 * i) + " robotVoltage48V=48.1 robotCurrent=2.5 masterIOCurrent=3.2"
                    + " toolCurrent=0.12 masterTemperature=31.46");
        }

        assertEquals("48.1", tab.robotVoltageLabel.getText());
        assertEquals("2.5", tab.robotCurrentLabel.getText());
        // After 20 more states the first has left the window, so every state gives 48.1 × 2.5 =
        // 120.25, shown as 120.
        assertEquals("120", tab.robotPowerLabel.getText());
        assertEquals("3", tab.ioCurrentLabel.getText());
        // The tool current of 0.12 shows as 120, the I/O current of 3.2 as 3, and the temperature
        // of 31.46 rounds to 31.5.
        assertEquals("120", tab.toolCurrentLabel.getText());
        assertEquals("31.5", tab.controllerTempLabel.getText());
        assertFalse(tab.uptimeLabel.getText().isEmpty());

        onSwingThread(new Runnable() {
            public void run() {
                tab.exit();
            }
        });
        play("state timestamp=900000 robotVoltage48V=12 robotCurrent=1");
        // After exit the label keeps the last value it showed.
        assertEquals("48.1", tab.robotVoltageLabel.getText());
    }

    @Test
    void jointMetricsShowModeVoltageCurrentAndTemperature() {
        start(false);
        LogTab tab = createTab();

        play("state timestamp=8000 jointMode=RUNNING,RUNNING,IDLE,IDLE,POWER_OFF,FAULT jointVoltage=48,48,48,47.5,47,46"
                + " jointCurrent=-7.5,1,1,1,1,1 jointMotorTemperature=35.25,30,30,30,30,-40");

        assertEquals("Running", tab.robotJoint0State.getText());
        assertEquals("Power off", tab.robotJoint4State.getText());
        assertEquals("48.0 V", tab.robotJoint0VoltageLabel.getText());
        assertEquals("7.5A", tab.robotJoint0CurrentProgressBar.getString());
        // The bar shows the size of -7.5 A as 7.5A, which is 50 percent of 15 A.
        assertEquals(50, tab.robotJoint0CurrentProgressBar.getValue()); // of 15 A
        // The sixth joint's 1 A is 20 percent of 5 A.
        assertEquals(20, tab.robotJoint5CurrentProgressBar.getValue()); // of 5 A
        assertEquals("35.3 \u00b0C", tab.robotJoint0MotorTempProgressBar.getString());
        assertEquals(35, tab.robotJoint0MotorTempProgressBar.getValue());
        // -40 degrees is shown as not connected.
        assertEquals("- NC -", tab.robotJoint5MotorTempProgressBar.getString());
    }
}
