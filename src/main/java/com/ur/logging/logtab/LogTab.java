package com.ur.logging.logtab;

import com.ur.lang.react.Consumer;
import com.ur.lang.react.Recipe;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.Source;
import com.ur.monitor.model.Arm;
import com.ur.monitor.model.Joint;
import com.ur.monitor.model.JointType;
import com.ur.polyscope.controllerinterface.robotmessage.RobotMessageListener;
import com.ur.resources.ImageResource;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CardPanel;
import com.ur.swing.GuiUtilities;
import com.ur.swing.URFingerDragScrollMouseListener;
import com.ur.swing.units.Units;
import com.ur.util.event.EventManager;
import com.ur.util.event.Subscription;
import com.ur.view.help.HelpIconListener;
import com.ur.view.help.HelpLoader;
import com.ur.view.polyscope.JointModes;

import gui.configuration.Configuration;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * View responsible for showing the log of messages together with the
 * health metrics of the robot.
 * <p>
 * The log displayed by this screen <b>is</b> the content contained by the
 * {@link LogEntryModel}.
 */
public class LogTab extends CardPanel implements RobotStateListener {
    private static final DateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final int FILLER_COUNT = 1;
    public static final String LOG_ENTRIES = "logEntries." + LogTab.class.getSimpleName();

    public static final String INFORMATION_LOG_SELECTOR = "informationSelector.logEntries.logTab";
    public static final String WARNING_LOG_SELECTOR = "warningSelector.logEntries.logTab";
    public static final String ERROR_LOG_SELECTOR = "errorSelector.logEntries.logTab";
    public static final String CLEAR_LOG = "clearLog.logEntires.logTab";

    private static final int ARBITRARY_TOLERANCE_FOR_LOG_FOLLOW_MODE = 50;

    private final MenuListener menuListener = new MenuSelectionListener();
    private final HelpIconListener helpIconClickedListener = new HelpIconClickedListener();

    private final DecimalFormat paddedDecimalFormat = new DecimalFormat("###0.0");
    private final DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");
    private final DecimalFormat wholeNumberFormat = new DecimalFormat ("#0");

    private final int bufferSize = 20;
    private double powerConsumptionSum = 0;
    private final float[] powerConsumptionBuffer = new float[bufferSize];
    private int powerConsumptionBufferPointer = 0;

    protected LogEntryModel robotLogModel;
    protected BindingRegistration informNoClose = BindingRegistration.NULL_REGISTRATION;
    private final EventManager eventManager;

    private Subscription robotStateSubscription = Subscription.NULL;

    LayoutStrategy layoutStrategy;
    ClearLogToolPanel clearLogToolPanel;

    JLabel controllerTempLabel;
    JLabel controllerTempTextLabel;
    JLabel controllerTempUnitLabel;
    Box.Filler filler1;
    Box.Filler filler2;
    JToggleButton filterErrors;

    JToggleButton filterWarning;

    JToggleButton filterInformation;
    JTextField filterTextField;
    JPanel filterPanel;
    JLabel ioCurrentLabel;
    JLabel ioCurrentTextLabel;
    JLabel ioCurrentUnitLabel;
    JLabel jLabel2;
    JLabel jLabel24;
    JLabel jLabel25;
    JLabel jLabel26;
    JLabel jLabel27;
    JLabel jLabel28;
    JPanel jPanel1;
    JPanel jPanel10;
    JPanel jPanel11;
    JPanel jPanel4;
    JPanel jPanel5;
    JPanel jPanel53;
    JPanel jPanel57;
    JPanel jPanel6;
    JPanel jPanel7;
    JPanel jPanel71;
    JPanel jPanel72;
    JPanel jPanel73;
    JPanel jPanel74;
    JPanel jPanel75;
    JPanel jPanel76;
    JPanel jPanel77;
    JPanel jPanel78;
    JPanel jPanel79;
    JPanel jPanel8;
    JPanel jPanel80;
    JPanel jPanel81;
    JPanel jPanel82;
    JPanel jPanel83;
    JPanel jPanel9;
    JScrollPane logEntriesScroll;

    JPanel logControlsPanel;

    JList logEntries;
    JPanel logPanel;
    JLabel robotCurrentLabel;
    JLabel robotCurrentTextLabel;
    JLabel robotCurrentUnitLabel;
    JPanel robotHealthPanel;
    JProgressBar robotJoint0CurrentProgressBar;
    JProgressBar robotJoint0MotorTempProgressBar;
    JLabel robotJoint0State;
    JLabel robotJoint0VoltageLabel;
    JProgressBar robotJoint1CurrentProgressBar;
    JProgressBar robotJoint1MotorTempProgressBar;
    JLabel robotJoint1State;
    JLabel robotJoint1VoltageLabel;
    JProgressBar robotJoint2CurrentProgressBar;
    JProgressBar robotJoint2MotorTempProgressBar;
    JLabel robotJoint2State;
    JLabel robotJoint2VoltageLabel;
    JProgressBar robotJoint3CurrentProgressBar;
    JProgressBar robotJoint3MotorTempProgressBar;
    JLabel robotJoint3State;
    JLabel robotJoint3VoltageLabel;
    JProgressBar robotJoint4CurrentProgressBar;
    JProgressBar robotJoint4MotorTempProgressBar;
    JLabel robotJoint4State;
    JLabel robotJoint4VoltageLabel;
    JProgressBar robotJoint5CurrentProgressBar;
    JProgressBar robotJoint5MotorTempProgressBar;
    JLabel robotJoint5State;
    JLabel robotJoint5VoltageLabel;
    JLabel robotPowerLabel;
    JLabel robotPowerUnitLabel;
    JLabel robotVoltageLabel;
    JLabel robotVoltageTextLabel;
    JLabel robotVoltageUnitLabel;
    JLabel robotPowerTextLabel;
    JPanel temperaturePanel;
    JLabel toolCurrentLabel;
    JLabel toolCurrentTextLabel;
    JLabel toolCurrentUnitLabel;
    JLabel uptimeLabel;
    /**
     * Creates a new instance of Log View.
     *
     * @param logEntryModel the model of log entries shown in the list
     * @param eventManager used to register the log model and the robot state listener
     */
    @Inject
    LogTab(LogEntryModel logEntryModel, EventManager eventManager, LayoutStrategy layoutStrategy, @Source(Arm.class) Recipe<Arm> armRecipe) {
        this.layoutStrategy = layoutStrategy;
        robotLogModel = logEntryModel;
        this.eventManager = eventManager;
        // The strategy builds the components, so it must run before any of the fields below are
        // dereferenced.
        layoutStrategy.applyLayoutTo(this);
        for(int i=0;i<powerConsumptionBuffer.length;i++) {
            powerConsumptionBuffer[i] = 0f;
        }

        // The log model is registered here for the object's whole lifetime. Messages keep arriving
        // while the tab is not shown, unlike robot state, which is only subscribed between enter
        // and exit.
        eventManager.addStrongListener(RobotMessageListener.class, robotLogModel);

        // Help ids are assigned after layout because they go onto the components the layout
        // created.
        layoutStrategy.initHelpIds(this);

        GuiUtilities.setScrollbarWidthLarge(logEntriesScroll);
        logEntries.setName(LOG_ENTRIES);
        logEntries.setModel(robotLogModel);
        // This listener is attached to the model that was just set, so follow mode tracks the same
        // list that is displayed.
        logEntries.getModel().addListDataListener(new FollowLogEntriesMode());
        new URFingerDragScrollMouseListener(logEntries);
        filterInformation.setName(INFORMATION_LOG_SELECTOR);
        filterWarning.setName(WARNING_LOG_SELECTOR);
        filterErrors.setName(ERROR_LOG_SELECTOR);
        uptimeLabel.setIcon(ImageResource.dateAndTime());
        // Applies the initial toggle and text filter state once the names and model are in place.
        layoutStrategy.filterMessages(this);

        // This runs on the UI thread for each Arm value. The joint helpers exist only for their
        // label and bar updates and are not kept.
        armRecipe.executeOnUIThread().forEach(new Consumer<Arm>(){

            @Override
            public void accept(Arm arm) {
                // Joint numbers 0 to 5 map one-to-one onto the joint 0 to 5 widget fields.
                new JointVisualMetrics(arm.getJoint(JointType.fromJointNumber(0)), robotJoint0State, robotJoint0VoltageLabel, robotJoint0CurrentProgressBar, robotJoint0MotorTempProgressBar);
                new JointVisualMetrics(arm.getJoint(JointType.fromJointNumber(1)), robotJoint1State, robotJoint1VoltageLabel, robotJoint1CurrentProgressBar, robotJoint1MotorTempProgressBar);
                new JointVisualMetrics(arm.getJoint(JointType.fromJointNumber(2)), robotJoint2State, robotJoint2VoltageLabel, robotJoint2CurrentProgressBar, robotJoint2MotorTempProgressBar);
                new JointVisualMetrics(arm.getJoint(JointType.fromJointNumber(3)), robotJoint3State, robotJoint3VoltageLabel, robotJoint3CurrentProgressBar, robotJoint3MotorTempProgressBar);
                new JointVisualMetrics(arm.getJoint(JointType.fromJointNumber(4)), robotJoint4State, robotJoint4VoltageLabel, robotJoint4CurrentProgressBar, robotJoint4MotorTempProgressBar);
                new JointVisualMetrics(arm.getJoint(JointType.fromJointNumber(5)), robotJoint5State, robotJoint5VoltageLabel, robotJoint5CurrentProgressBar, robotJoint5MotorTempProgressBar);
            }
        });
    }

    private class JointVisualMetrics
    {
        JointVisualMetrics(Joint joint, JLabel stateLabel, JLabel voltageLabel, JProgressBar currentProgressBar, JProgressBar robotJointMotorTempProgressBar)
        {
            stateLabel.setText(JointModes.getString(joint.getMode()));
            voltageLabel.setText(paddedDecimalFormat.format(joint.getVoltage())+" "+Units.getText().unitV());
            updateCurrentOfJoint(joint, currentProgressBar);
            updateTemperatureOfJoint(joint, robotJointMotorTempProgressBar);
        }
    }

    @Override
    public void enter(Object context) {
        // The subscription is kept so that exit can dispose it; robot state updates only flow
        // while the tab is entered.
        robotStateSubscription = eventManager.addStrongListener(RobotStateListener.class, this);
        HelpLoader.addIconClickedListener(helpIconClickedListener);
    }

    @Override
    public Object exit() {
        // The disposal happens before the window is closed, so no state update arrives during
        // teardown.
        robotStateSubscription.dispose();
        closeInformationWindow();
        HelpLoader.removeIconClickedListener(helpIconClickedListener);
        return null;
    }

    @Override
    public void updateRobotState(RobotState robotState) {
        // The instantaneous product feeds the rolling average; only the averaged value is
        // displayed on the power label.
        addPowerConsumption(robotState.robotVoltage48V * robotState.robotCurrent);
        uptimeLabel.setText(getCurrentTime());

        robotVoltageLabel.setText(""+oneDecimalFormat.format(robotState.robotVoltage48V));
        robotCurrentLabel.setText(""+oneDecimalFormat.format(robotState.robotCurrent));
        robotPowerLabel.setText(""+wholeNumberFormat.format(getAveragePowerConsumption()));
        ioCurrentLabel.setText(""+wholeNumberFormat.format(robotState.masterIOCurrent));
        // The value is multiplied by 1000 before whole-number formatting, so 0.25 shows as "250".
        toolCurrentLabel.setText(""+wholeNumberFormat.format(robotState.toolCurrent * 1000));
        controllerTempLabel.setText(Units.convert_from_celsius(robotState.masterTemperature));
    }

    private String getCurrentTime() {
        long milliSeconds = System.currentTimeMillis();
        return FORMATTER.format(new Date(milliSeconds));
    }

    /**
     * Running sum over a ring of 20 slots. The slot's old value is subtracted before it is
     * overwritten, so the sum always equals the total of the buffer without rescanning it.
     */
    private void addPowerConsumption(float power_now) {
        powerConsumptionSum-=powerConsumptionBuffer[powerConsumptionBufferPointer];
        powerConsumptionBuffer[powerConsumptionBufferPointer] = power_now;
        powerConsumptionSum+=power_now;
        // The pointer wraps to 0 after index 19, so the 21st sample replaces the 1st.
        powerConsumptionBufferPointer++;
        if(powerConsumptionBufferPointer==powerConsumptionBuffer.length) {
            powerConsumptionBufferPointer = 0;
        }
    }

    /**
     * Always divides by the full buffer length, not by the number of samples received. Slots start
     * at 0, so the average ramps up: after 5 samples of 100, it reads 500 / 20 = 25, and it only
     * reaches 100 after 20 samples.
     */
    private float getAveragePowerConsumption() {
        return (float)(powerConsumptionSum/powerConsumptionBuffer.length);
    }

    private void updateCurrentOfJoint(Joint joint, JProgressBar robotJointCurrentProgressBar) {

        // The absolute value is shown, so negative and positive currents of the same size display
        // the same text.
        robotJointCurrentProgressBar.setString(paddedDecimalFormat.format(Math.abs(joint.getCurrent()))+ Units.getText().unitA());
        double jointMaxCurrent = Configuration.getInstance().getJointMaxCurrent(joint.getJointType().getJointNumber());
        // Bar value is the absolute current as a percentage of the joint's configured maximum. For
        // example, 3 A against a 6 A maximum gives 3 * (100 / 6.0) = 50, and the cast truncates
        // toward zero.
        robotJointCurrentProgressBar.setValue((int)(Math.abs(joint.getCurrent()) * (100 / jointMaxCurrent)));
    }

    private void updateTemperatureOfJoint(Joint joint, JProgressBar robotJointTemperature) {
        // The bar takes the raw Celsius reading truncated to an int, even when the text below
        // reports no reading.
        robotJointTemperature.setValue((int) joint.getMotorTemperature());
        // Readings at or below -30 are shown as "- NC -" instead of a converted temperature.
        if(joint.getMotorTemperature()>-30)
        {
            robotJointTemperature.setString(Units.convert_from_celsius(joint.getMotorTemperature())+" "+ Units.getText().unitDegC());
        }
        else
        {
            robotJointTemperature.setString("- NC -");
        }
    }

    protected void filterTextChanged() {
        // The model's filter text is updated before the strategy re-filters, so the new text takes
        // effect in this pass.
        robotLogModel.setFilterText(filterTextField.getText());
        layoutStrategy.filterMessages(this);

    }

    protected void filterInformationStateChanged(ChangeEvent event) {
        layoutStrategy.filterMessages(this);
    }

    protected void filterErrorsStateChanged(ChangeEvent event) {
        layoutStrategy.filterMessages(this);
    }

    protected void filterWarningStateChanged(ChangeEvent event) {
        layoutStrategy.filterMessages(this);
    }

    /**
     * Listener that handles the 'follow mode' of the log entries.
     * <p>
     * When entries are added to or removed from the {@link LogEntryModel} this listener tells
     * the {@link JScrollBar} of the {@link #logEntriesScroll} {@link JScrollPane} to scroll down to show
     * the last message in the log messages.
     * <p>
     * The listener will listen to add/remove events and check if the JScrollPane shows the last
     * {@link JList} item displayed in the {@link #logEntries} {@link JList}. If the last item is
     * being displayed then the listener sets the JScrollBar to the end,
     * showing the last item in the model.
     * <p>
     * If the last item of the model is not being displayed (if the user has scrolled up) then the listener
     * does not modify the JScrollBar.
     */
    public class FollowLogEntriesMode implements ListDataListener {

        @Override
        public void intervalRemoved(ListDataEvent e) {
            showLastItem();
        }

        @Override
        public void intervalAdded(ListDataEvent e) {
            showLastItem();
        }

        /**
         * Only additions and removals move the view; changed content leaves the scroll position
         * alone.
         */
        @Override
        public void contentsChanged(ListDataEvent e) {
        }

        /**
         * Adjusts the scrollbar of the JScrollPane to scroll to the bottom.
         */
        private void showLastItem() {
            JScrollBar scrollBar = logEntriesScroll.getVerticalScrollBar();
            if (logInFollowMode(scrollBar)) {
                // The scrollbar model clamps this to maximum minus extent, which scrolls to the
                // very bottom whatever the list height.
                scrollBar.setValue(Integer.MAX_VALUE);
            }
        }

        /**
         * Determines whether if the final item in the model is displayed somewhere on the JScrollPane.
         * <p>
         * The value is determined by the scrollbars current position and added to by the model extent.
         * <p>
         * For instance; scrollbar value is 40 and extent is 150 then the value will become 190.
         * <p>
         * Another value is also determined based on the maximum value of the {@link JScrollBar} and then
         * subtracted with a tolerance value ({@link #ARBITRARY_TOLERANCE_FOR_LOG_FOLLOW_MODE}).
         * <p>
         * The first value, the 'combined value', represents the
         * 'bottom' of the JScrollPane and the second value represents the same location, it is the 'bottom' of
         * the JScrollPane with a custom tolerance value. If the 'combined value' is greater than the second value
         * then the JScrollPane is considered to be in follow mode.
         *
         * @param scrollBar the scrollbar belonging to the vertical plane of the {@link JScrollPane}
         * @return {@code true} if the JScrollPane is showing the last item in the model
         */
        private boolean logInFollowMode(JScrollBar scrollBar) {
            // Follow mode only holds when the visible bottom is within 50 of the maximum. For
            // example, with maximum 1000 and extent 150, a value of 810 gives 960 > 950, so the
            // log follows; a value of 790 gives 940, so it stays put.
            return scrollBar.getValue() + scrollBar.getModel().getExtent()
                    > scrollBar.getMaximum() - ARBITRARY_TOLERANCE_FOR_LOG_FOLLOW_MODE;
        }

    }

    /**
     * The registration is reset to the null marker after removal, so repeated calls from exit, the
     * menu or a help click do nothing.
     */
    private void closeInformationWindow() {
        if (!informNoClose.equals(BindingRegistration.NULL_REGISTRATION)) {
            informNoClose.removeRegistration();
            informNoClose = BindingRegistration.NULL_REGISTRATION;
        }
    }

    public MenuListener getMenuListener() {
        return menuListener;
    }

    /**
     * Any menu opening closes the information window; deselect and cancel leave it alone.
     */
    private class MenuSelectionListener implements MenuListener {
        @Override
        public void menuSelected(MenuEvent e) {
            closeInformationWindow();
        }

        @Override
        public void menuDeselected(MenuEvent e) {
        }

        @Override
        public void menuCanceled(MenuEvent e) {
        }
    }

    private class HelpIconClickedListener implements HelpIconListener {
        public void onClick() {
            closeInformationWindow();
        }
    }

    /**
     * The layout, filtering and help ids are supplied from outside. applyLayoutTo must fill in the
     * component fields that the constructor uses.
     */
    public interface LayoutStrategy {
        void applyLayoutTo(LogTab screen);

        void filterMessages(LogTab screen);

        void initHelpIds(LogTab screen);
    }
}
