/*
 * Builds the Swing layout of a log tab and reacts to filter changes and log-entry selection. The
 * top area has six joint rows and a readings column. Below it sit a scrollable log list, filter
 * toggles and a clear tool. applyLayoutTo creates every component straight into the given tab's
 * fields and keeps that tab, which the inner listener later reads. filterMessages copies the three
 * toggle states into settings and into the tab's log model. Selecting a log entry, or releasing
 * the mouse on the list, can open a balloon tip with the entry's explanation, suggestion and an
 * optional report-export button, attached to a 1x1 label inside the scroll pane.
 */
package com.ur.logging.logtab;

import com.ur.domain.Settings;
import com.ur.flightrecorder.FlightRecorderReporter;
import com.ur.flightrecorder.ReportDescription;
import com.ur.i18n.TextResource;
import com.ur.lang.StringUtils;
import com.ur.log.logentry.LogEntry;
import com.ur.logging.internal.ExportButtonActionFactory;
import com.ur.polyscope.security.LockableRestrictedPoint;
import com.ur.polyscope.security.Privileges;
import com.ur.polyscope.viewfacade.swing.InterceptableAction;
import com.ur.resources.ImageResource;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.DocumentUpdateListener;
import com.ur.swing.JFrameUtils;
import com.ur.swing.TableUtils;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.text.TextHolder;
import com.ur.swing.units.Units;
import com.ur.util.Optional;
import com.ur.util.swing.HTML;
import com.ur.util.swing.TwoIcons;
import com.ur.view.action.ActionForPrivilegeDecorator;
import com.ur.view.action.LockActionCreator;
import com.ur.view.help.HelpLoader;

import gui.tools.DialogCreator;
import gui.tools.GlassPaneHeaderToolBar;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Set;

import javax.inject.Inject;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.java.balloontip.BalloonTip;

public class G3LogTabLayoutStrategy implements LogTab.LayoutStrategy {

	/**
	 * Tab last passed to applyLayoutTo; MoreInfoSelect reads its list, scroll pane and
	 * informNoClose through this field, so it is null until applyLayoutTo has run.
	 */
	private LogTab tab;

	private final LogSettings settings;

	/**
	 * Reporters are searched in the set's iteration order by createErrorReportExportComponent, and
	 * the first one that returns a report for the description's id is the one used for export.
	 */
	private final Set<FlightRecorderReporter> errorReporters;

	private final Privileges privileges;

	private final LockActionCreator lockActionCreator;

	private final ExportButtonActionFactory exportButtonActionFactory;

	/**
	 * Invisible 1x1 label that balloon tips attach to; built lazily on the first popup, then
	 * reused and moved by calculateAnchorPointLocation for each later popup.
	 */
	private JLabel anchorPoint;

	private TextResource textResource;

	private final DialogCreator dialogCreator;

	/**
	 * Only stores the injected dependencies; no component exists until applyLayoutTo is called.
	 */
	@Inject
	public G3LogTabLayoutStrategy(LogSettings settings, Set<FlightRecorderReporter> reporters, Privileges privileges,
								  LockActionCreator lockActionCreator, ExportButtonActionFactory exportButtonActionFactory,
								  TextResource textResource, DialogCreator dialogCreator) {
		this.settings = settings;
		this.errorReporters = reporters;
		this.privileges = privileges;
		this.lockActionCreator = lockActionCreator;
		this.exportButtonActionFactory = exportButtonActionFactory;
		this.textResource = textResource;
		this.dialogCreator = dialogCreator;
	}

	/**
	 * Builds the whole tab in one pass: it creates all components, then configures and nests them
	 * bottom-up, and finally adds the outer panel as the single card.
	 */
	@Override
	public void applyLayoutTo(LogTab tab) {
		// Stored first because the MoreInfoSelect listener created further down reaches the tab
		// only through this field.
		this.tab = tab;

		// Initialize components ...
		tab.jPanel1 = new JPanel();
		tab.robotHealthPanel = new JPanel();
		tab.temperaturePanel = new JPanel();
		tab.jPanel6 = new JPanel();
		tab.jPanel8 = new JPanel();
		tab.jLabel2 = new JLabel();
		tab.robotJoint0State = new JLabel();
		tab.jPanel9 = new JPanel();
		tab.robotJoint0CurrentProgressBar = new JProgressBar();
		tab.robotJoint0MotorTempProgressBar = new JProgressBar();
		tab.robotJoint0VoltageLabel = new JLabel();
		tab.jPanel53 = new JPanel();
		tab.jPanel57 = new JPanel();
		tab.jLabel24 = new JLabel();
		tab.robotJoint1State = new JLabel();
		tab.jPanel71 = new JPanel();
		tab.robotJoint1CurrentProgressBar = new JProgressBar();
		tab.robotJoint1MotorTempProgressBar = new JProgressBar();
		tab.robotJoint1VoltageLabel = new JLabel();
		tab.jPanel72 = new JPanel();
		tab.jPanel73 = new JPanel();
		tab.jLabel25 = new JLabel();
		tab.robotJoint2State = new JLabel();
		tab.jPanel74 = new JPanel();
		tab.robotJoint2CurrentProgressBar = new JProgressBar();
		tab.robotJoint2MotorTempProgressBar = new JProgressBar();
		tab.robotJoint2VoltageLabel = new JLabel();
		tab.jPanel75 = new JPanel();
		tab.jPanel76 = new JPanel();
		tab.jLabel26 = new JLabel();
		tab.robotJoint3State = new JLabel();
		tab.jPanel77 = new JPanel();
		tab.robotJoint3CurrentProgressBar = new JProgressBar();
		tab.robotJoint3MotorTempProgressBar = new JProgressBar();
		tab.robotJoint3VoltageLabel = new JLabel();
		tab.jPanel78 = new JPanel();
		tab.jPanel79 = new JPanel();
		tab.jLabel27 = new JLabel();
		tab.robotJoint4State = new JLabel();
		tab.jPanel80 = new JPanel();
		tab.robotJoint4CurrentProgressBar = new JProgressBar();
		tab.robotJoint4MotorTempProgressBar = new JProgressBar();
		tab.robotJoint4VoltageLabel = new JLabel();
		tab.jPanel81 = new JPanel();
		tab.jPanel82 = new JPanel();
		tab.jLabel28 = new JLabel();
		tab.robotJoint5State = new JLabel();
		tab.jPanel83 = new JPanel();
		tab.robotJoint5CurrentProgressBar = new JProgressBar();
		tab.robotJoint5MotorTempProgressBar = new JProgressBar();
		tab.robotJoint5VoltageLabel = new JLabel();
		tab.jPanel5 = new JPanel();
		tab.jPanel7 = new JPanel();
		tab.controllerTempTextLabel = new JLabel();
		tab.robotVoltageTextLabel = new JLabel();
		tab.robotPowerTextLabel = new JLabel();
		tab.robotCurrentTextLabel = new JLabel();
		tab.ioCurrentTextLabel = new JLabel();
		tab.toolCurrentTextLabel = new JLabel();
		tab.jPanel10 = new JPanel();
		tab.controllerTempLabel = new JLabel();
		tab.robotVoltageLabel = new JLabel();
		tab.robotPowerLabel = new JLabel();
		tab.robotCurrentLabel = new JLabel();
		tab.ioCurrentLabel = new JLabel();
		tab.toolCurrentLabel = new JLabel();
		tab.jPanel11 = new JPanel();
		tab.controllerTempUnitLabel = new JLabel();
		tab.robotVoltageUnitLabel = new JLabel();
		tab.robotPowerUnitLabel = new JLabel();
		tab.robotCurrentUnitLabel = new JLabel();
		tab.ioCurrentUnitLabel = new JLabel();
		tab.toolCurrentUnitLabel = new JLabel();
		tab.logPanel = new JPanel();
		tab.logEntriesScroll = new JScrollPane();
		tab.logEntries = new JList<LogEntry>();
		tab.jPanel4 = new JPanel();
		tab.uptimeLabel = new JLabel();
		tab.logControlsPanel = new JPanel();
		tab.filterPanel = new JPanel();
		tab.filterInformation = new JToggleButton();
		tab.filterWarning = new JToggleButton();
		tab.filterErrors = new JToggleButton();
		// Fixed 30-pixel horizontal gap between the filter toggles and the clear tool; the
		// Short.MAX_VALUE maximum height lets it stretch vertically only.
		tab.filler1 = new Box.Filler(new Dimension(30, 0), new Dimension(30, 0), new Dimension(30, Short.MAX_VALUE));
		// Reads tab.robotLogModel at this point, so the tab must already hold its log model before
		// applyLayoutTo is called.
		tab.clearLogToolPanel = new ClearLogToolPanel(tab.robotLogModel, textResource, dialogCreator);
		tab.filler2 = new Box.Filler(new Dimension(8, 0), new Dimension(8, 0), new Dimension(8, Short.MAX_VALUE));

		// Only one card, "card2", is ever added, so the CardLayout always shows that panel.
		tab.setLayout(new CardLayout());

		tab.jPanel1.setLayout(new BorderLayout());

		tab.robotHealthPanel.setLayout(new BorderLayout(5, 5));

		tab.temperaturePanel.setBorder(BorderFactory.createTitledBorder(textResource.jointLoad()));
		// Six equal rows, one per joint, with 2 px horizontal and 1 px vertical gaps; each row
		// below is built the same way: a right-aligned name and state pair, an etched two-bar box,
		// then a voltage label.
		tab.temperaturePanel.setLayout(new GridLayout(6, 1, 2, 1));

		tab.jPanel6.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		tab.jPanel8.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		tab.jLabel2.setText(textResource.joint0Name());
		tab.jLabel2.setPreferredSize(new Dimension(105, 15));
		tab.jPanel8.add(tab.jLabel2);

		tab.robotJoint0State.setText(textResource.unknownJointState());
		tab.robotJoint0State.setPreferredSize(new Dimension(200, 15));
		tab.jPanel8.add(tab.robotJoint0State);

		tab.jPanel6.add(tab.jPanel8);

		tab.jPanel9.setBorder(BorderFactory.createEtchedBorder());
		// Two stacked rows: the current bar on top and the motor-temperature bar beneath it.
		tab.jPanel9.setLayout(new GridLayout(2, 1));

		tab.robotJoint0CurrentProgressBar.setFont(new Font("Dialog", Font.BOLD, 8));
		tab.robotJoint0CurrentProgressBar.setBorderPainted(false);
		// setStringPainted makes the bar draw this fixed text instead of its percentage.
		tab.robotJoint0CurrentProgressBar.setString("0A");
		tab.robotJoint0CurrentProgressBar.setStringPainted(true);
		tab.jPanel9.add(tab.robotJoint0CurrentProgressBar);

		tab.robotJoint0MotorTempProgressBar.setFont(new Font("Dialog", Font.BOLD, 8));
		// Temperature bars run from 0 to 80; here the value is left at the bar's default while the
		// text reads "0C".
		tab.robotJoint0MotorTempProgressBar.setMaximum(80);
		tab.robotJoint0MotorTempProgressBar.setBorderPainted(false);
		tab.robotJoint0MotorTempProgressBar.setString("0C");
		tab.robotJoint0MotorTempProgressBar.setStringPainted(true);
		tab.jPanel9.add(tab.robotJoint0MotorTempProgressBar);

		tab.jPanel6.add(tab.jPanel9);

		tab.robotJoint0VoltageLabel.setText("0 V");
		tab.robotJoint0VoltageLabel.setPreferredSize(new Dimension(70, 15));
		tab.jPanel6.add(tab.robotJoint0VoltageLabel);

		tab.temperaturePanel.add(tab.jPanel6);

		tab.jPanel53.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		tab.jPanel57.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		tab.jLabel24.setText(textResource.joint1Name());
		tab.jLabel24.setPreferredSize(new Dimension(105, 15));
		tab.jPanel57.add(tab.jLabel24);

		tab.robotJoint1State.setText(textResource.unknownJointState());
		tab.robotJoint1State.setPreferredSize(new Dimension(200, 15));
		tab.jPanel57.add(tab.robotJoint1State);

		tab.jPanel53.add(tab.jPanel57);

		tab.jPanel71.setBorder(BorderFactory.createEtchedBorder());
		tab.jPanel71.setLayout(new GridLayout(2, 1));

		tab.robotJoint1CurrentProgressBar.setFont(new Font("Dialog", Font.BOLD, 8));
		tab.robotJoint1CurrentProgressBar.setBorderPainted(false);
		tab.robotJoint1CurrentProgressBar.setString("0A");
		tab.robotJoint1CurrentProgressBar.setStringPainted(true);
		tab.jPanel71.add(tab.robotJoint1CurrentProgressBar);

		tab.robotJoint1MotorTempProgressBar.setFont(new Font("Dialog", Font.BOLD, 8));
		tab.robotJoint1MotorTempProgressBar.setMaximum(80);
		// The fill starts at 50 of 80 (62.5 %) while the painted text still says "0C"; fill and
		// text are set independently.
		tab.robotJoint1MotorTempProgressBar.setValue(50);
		tab.robotJoint1MotorTempProgressBar.setBorderPainted(false);
		tab.robotJoint1MotorTempProgressBar.setString("0C");
		tab.robotJoint1MotorTempProgressBar.setStringPainted(true);
		tab.jPanel71.add(tab.robotJoint1MotorTempProgressBar);

		tab.jPanel53.add(tab.jPanel71);

		tab.robotJoint1VoltageLabel.setText("0 V");
		tab.robotJoint1VoltageLabel.setPreferredSize(new Dimension(70, 15));
		tab.jPanel53.add(tab.robotJoint1VoltageLabel);

		tab.temperaturePanel.add(tab.jPanel53);

		tab.jPanel72.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		tab.jPanel73.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		tab.jLabel25.setText(textResource.joint2Name());
		tab.jLabel25.setPreferredSize(new Dimension(105, 15));
		tab.jPanel73.add(tab.jLabel25);

		tab.robotJoint2State.setText(textResource.unknownJointState());
		tab.robotJoint2State.setPreferredSize(new Dimension(200, 15));
		tab.jPanel73.add(tab.robotJoint2State);

		tab.jPanel72.add(tab.jPanel73);

		tab.jPanel74.setBorder(BorderFactory.createEtchedBorder());
		tab.jPanel74.setLayout(new GridLayout(2, 1));

		tab.robotJoint2CurrentProgressBar.setFont(new Font("Dialog", Font.BOLD, 8));
		tab.robotJoint2CurrentProgressBar.setBorderPainted(false);
		tab.robotJoint2CurrentProgressBar.setString("0A");
		tab.robotJoint2CurrentProgressBar.setStringPainted(true);
		tab.jPanel74.add(tab.robotJoint2CurrentProgressBar);

		tab.robotJoint2MotorTempProgressBar.setFont(new Font("Dialog", Font.BOLD, 8));
		tab.robotJoint2MotorTempProgressBar.setMaximum(80);
		tab.robotJoint2MotorTempProgressBar.setValue(50);
		tab.robotJoint2MotorTempProgressBar.setBorderPainted(false);
		tab.robotJoint2MotorTempProgressBar.setString("0C");
		tab.robotJoint2MotorTempProgressBar.setStringPainted(true);
		tab.jPanel74.add(tab.robotJoint2MotorTempProgressBar);

		tab.jPanel72.add(tab.jPanel74);

		tab.robotJoint2VoltageLabel.setText("0 V");
		tab.robotJoint2VoltageLabel.setPreferredSize(new Dimension(70, 15));
		tab.jPanel72.add(tab.robotJoint2VoltageLabel);

		tab.temperaturePanel.add(tab.jPanel72);

		tab.jPanel75.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		tab.jPanel76.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		tab.jLabel26.setText(textResource.joint3Name());
		tab.jLabel26.setPreferredSize(new Dimension(105, 15));
		tab.jPanel76.add(tab.jLabel26);

		tab.robotJoint3State.setText(textResource.unknownJointState());
		tab.robotJoint3State.setPreferredSize(new Dimension(200, 15));
		tab.jPanel76.add(tab.robotJoint3State);

		tab.jPanel75.add(tab.jPanel76);

		tab.jPanel77.setBorder(BorderFactory.createEtchedBorder());
		tab.jPanel77.setLayout(new GridLayout(2, 1));

		tab.robotJoint3CurrentProgressBar.setFont(new Font("Dialog", Font.BOLD, 8));
		tab.robotJoint3CurrentProgressBar.setBorderPainted(false);
		tab.robotJoint3CurrentProgressBar.setString("0A");
		tab.robotJoint3CurrentProgressBar.setStringPainted(true);
		tab.jPanel77.add(tab.robotJoint3CurrentProgressBar);

		tab.robotJoint3MotorTempProgressBar.setFont(new Font("Dialog", Font.BOLD, 8));
		tab.robotJoint3MotorTempProgressBar.setMaximum(80);
		tab.robotJoint3MotorTempProgressBar.setValue(50);
		tab.robotJoint3MotorTempProgressBar.setBorderPainted(false);
		tab.robotJoint3MotorTempProgressBar.setString("0C");
		tab.robotJoint3MotorTempProgressBar.setStringPainted(true);
		tab.jPanel77.add(tab.robotJoint3MotorTempProgressBar);

		tab.jPanel75.add(tab.jPanel77);

		tab.robotJoint3VoltageLabel.setText("0 V");
		tab.robotJoint3VoltageLabel.setPreferredSize(new Dimension(70, 15));
		tab.jPanel75.add(tab.robotJoint3VoltageLabel);

		tab.temperaturePanel.add(tab.jPanel75);

		tab.jPanel78.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		tab.jPanel79.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		tab.jLabel27.setText(textResource.joint4Name());
		tab.jLabel27.setPreferredSize(new Dimension(105, 15));
		tab.jPanel79.add(tab.jLabel27);

		tab.robotJoint4State.setText(textResource.unknownJointState());
		tab.robotJoint4State.setPreferredSize(new Dimension(200, 15));
		tab.jPanel79.add(tab.robotJoint4State);

		tab.jPanel78.add(tab.jPanel79);

		tab.jPanel80.setBorder(BorderFactory.createEtchedBorder());
		tab.jPanel80.setLayout(new GridLayout(2, 1));

		tab.robotJoint4CurrentProgressBar.setFont(new Font("Dialog", Font.BOLD, 8));
		tab.robotJoint4CurrentProgressBar.setBorderPainted(false);
		tab.robotJoint4CurrentProgressBar.setString("0A");
		tab.robotJoint4CurrentProgressBar.setStringPainted(true);
		tab.jPanel80.add(tab.robotJoint4CurrentProgressBar);

		tab.robotJoint4MotorTempProgressBar.setFont(new Font("Dialog", Font.BOLD, 8));
		tab.robotJoint4MotorTempProgressBar.setMaximum(80);
		tab.robotJoint4MotorTempProgressBar.setValue(50);
		tab.robotJoint4MotorTempProgressBar.setBorderPainted(false);
		tab.robotJoint4MotorTempProgressBar.setString("0C");
		tab.robotJoint4MotorTempProgressBar.setStringPainted(true);
		tab.jPanel80.add(tab.robotJoint4MotorTempProgressBar);

		tab.jPanel78.add(tab.jPanel80);

		tab.robotJoint4VoltageLabel.setText("0 V");
		tab.robotJoint4VoltageLabel.setPreferredSize(new Dimension(70, 15));
		tab.jPanel78.add(tab.robotJoint4VoltageLabel);

		tab.temperaturePanel.add(tab.jPanel78);

		tab.jPanel81.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		tab.jPanel82.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		tab.jLabel28.setText(textResource.joint5Name());
		tab.jLabel28.setPreferredSize(new Dimension(105, 15));
		tab.jPanel82.add(tab.jLabel28);

		tab.robotJoint5State.setText(textResource.unknownJointState());
		tab.robotJoint5State.setPreferredSize(new Dimension(200, 15));
		tab.jPanel82.add(tab.robotJoint5State);

		tab.jPanel81.add(tab.jPanel82);

		tab.jPanel83.setBorder(BorderFactory.createEtchedBorder());
		tab.jPanel83.setLayout(new GridLayout(2, 1));

		tab.robotJoint5CurrentProgressBar.setFont(new Font("Dialog", Font.BOLD, 8));
		tab.robotJoint5CurrentProgressBar.setBorderPainted(false);
		tab.robotJoint5CurrentProgressBar.setString("0A");
		tab.robotJoint5CurrentProgressBar.setStringPainted(true);
		tab.jPanel83.add(tab.robotJoint5CurrentProgressBar);

		tab.robotJoint5MotorTempProgressBar.setFont(new Font("Dialog", Font.BOLD, 8));
		tab.robotJoint5MotorTempProgressBar.setMaximum(80);
		tab.robotJoint5MotorTempProgressBar.setValue(50);
		tab.robotJoint5MotorTempProgressBar.setBorderPainted(false);
		tab.robotJoint5MotorTempProgressBar.setString("0C");
		tab.robotJoint5MotorTempProgressBar.setStringPainted(true);
		tab.jPanel83.add(tab.robotJoint5MotorTempProgressBar);

		tab.jPanel81.add(tab.jPanel83);

		tab.robotJoint5VoltageLabel.setText("0 V");
		tab.robotJoint5VoltageLabel.setPreferredSize(new Dimension(70, 15));
		tab.jPanel81.add(tab.robotJoint5VoltageLabel);

		tab.temperaturePanel.add(tab.jPanel81);

		tab.robotHealthPanel.add(tab.temperaturePanel, BorderLayout.CENTER);

		tab.jPanel5.setBorder(BorderFactory.createTitledBorder(textResource.Readings()));
		// LINE_AXIS places three six-row grids side by side: names, values and units. Row i of
		// each grid therefore lines up into one reading.
		tab.jPanel5.setLayout(new BoxLayout(tab.jPanel5, BoxLayout.LINE_AXIS));

		tab.jPanel7.setLayout(new GridLayout(6, 1));

		tab.controllerTempTextLabel.setText(textResource.controllerTemp());
		tab.jPanel7.add(tab.controllerTempTextLabel);

		tab.robotVoltageTextLabel.setText(textResource.robotVoltage());
		tab.jPanel7.add(tab.robotVoltageTextLabel);

		tab.robotPowerTextLabel.setText(textResource.avgRobotPower());
		tab.jPanel7.add(tab.robotPowerTextLabel);

		tab.robotCurrentTextLabel.setText(textResource.robotCurrent());
		tab.jPanel7.add(tab.robotCurrentTextLabel);

		tab.ioCurrentTextLabel.setText(textResource.ioCurrent());
		tab.jPanel7.add(tab.ioCurrentTextLabel);

		tab.toolCurrentTextLabel.setText(textResource.toolCurrent());
		tab.jPanel7.add(tab.toolCurrentTextLabel);

		tab.jPanel5.add(tab.jPanel7);

		// Values column is held at 45 px wide; the 90 px height gives each of the six rows 15 px.
		tab.jPanel10.setPreferredSize(new Dimension(45, 90));
		tab.jPanel10.setLayout(new GridLayout(6, 1));

		tab.controllerTempLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		// Pattern-like placeholder text that the label shows until a real value is written into
		// it.
		tab.controllerTempLabel.setText("#00.0");
		tab.jPanel10.add(tab.controllerTempLabel);

		tab.robotVoltageLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		tab.robotVoltageLabel.setText("##0.0");
		tab.robotVoltageLabel.setMaximumSize(new Dimension(45, 15));
		tab.robotVoltageLabel.setMinimumSize(new Dimension(45, 15));
		tab.jPanel10.add(tab.robotVoltageLabel);

		tab.robotPowerLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		tab.robotPowerLabel.setText("###0.0");
		tab.jPanel10.add(tab.robotPowerLabel);

		tab.robotCurrentLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		tab.robotCurrentLabel.setText("##0.0");
		tab.jPanel10.add(tab.robotCurrentLabel);

		tab.ioCurrentLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		tab.ioCurrentLabel.setText("#000");
		tab.jPanel10.add(tab.ioCurrentLabel);

		tab.toolCurrentLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		tab.toolCurrentLabel.setText("#000");
		tab.jPanel10.add(tab.toolCurrentLabel);

		tab.jPanel5.add(tab.jPanel10);

		tab.jPanel11.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
		tab.jPanel11.setLayout(new GridLayout(6, 1));

		tab.controllerTempUnitLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Unit texts are looked up by key through Units rather than hard-coded.
		tab.controllerTempUnitLabel.setText(Units.getText("UNIT_deg_C"));
		tab.jPanel11.add(tab.controllerTempUnitLabel);

		tab.robotVoltageUnitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// This call overrides the RIGHT alignment set just above, so the effective alignment is
		// CENTER, like the other unit labels.
		tab.robotVoltageUnitLabel.setHorizontalAlignment(SwingConstants.CENTER);
		tab.robotVoltageUnitLabel.setText(Units.getText("UNIT_V"));
		tab.robotVoltageUnitLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		tab.jPanel11.add(tab.robotVoltageUnitLabel);

		tab.robotPowerUnitLabel.setHorizontalAlignment(SwingConstants.CENTER);
		tab.robotPowerUnitLabel.setText(Units.getText("UNIT_W"));
		tab.jPanel11.add(tab.robotPowerUnitLabel);

		tab.robotCurrentUnitLabel.setHorizontalAlignment(SwingConstants.CENTER);
		tab.robotCurrentUnitLabel.setText(Units.getText("UNIT_A"));
		tab.jPanel11.add(tab.robotCurrentUnitLabel);

		tab.ioCurrentUnitLabel.setHorizontalAlignment(SwingConstants.CENTER);
		tab.ioCurrentUnitLabel.setText(Units.getText("UNIT_A"));
		tab.jPanel11.add(tab.ioCurrentUnitLabel);

		tab.toolCurrentUnitLabel.setHorizontalAlignment(SwingConstants.CENTER);
		tab.toolCurrentUnitLabel.setText(Units.getText("UNIT_mA"));
		tab.jPanel11.add(tab.toolCurrentUnitLabel);

		tab.jPanel5.add(tab.jPanel11);

		tab.robotHealthPanel.add(tab.jPanel5, BorderLayout.WEST);

		tab.jPanel1.add(tab.robotHealthPanel, BorderLayout.NORTH);

		tab.logPanel.setLayout(new BorderLayout());

		tab.logEntriesScroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// An always-visible vertical scrollbar keeps the list width from changing as entries are
		// added.
		tab.logEntriesScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		// Placeholder model of five strings. LogEntriesCellRenderer casts every non-null value to
		// LogEntry, so rows can only be rendered from a model holding LogEntry values.
		tab.logEntries.setModel(new AbstractListModel() {

			String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

			public int getSize() {
				return strings.length;
			}

			public Object getElementAt(int i) {
				return strings[i];
			}
		});

		tab.logEntries.setCellRenderer(new LogEntriesCellRenderer(new Font("Courier", Font.BOLD, 12)));

		// One object serves as both selection and mouse listener. Releasing the mouse on the
		// already-selected row still reaches the popup logic, and the 250 ms guard in valueChanged
		// suppresses the duplicate when both events fire for one click.
		MoreInfoSelect listener = new MoreInfoSelect();
		tab.logEntries.addListSelectionListener(listener);
		tab.logEntries.addMouseListener(listener);

		tab.logEntriesScroll.setViewportView(tab.logEntries);

		tab.logPanel.add(tab.logEntriesScroll, BorderLayout.CENTER);

		tab.jPanel4.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
		tab.jPanel4.setLayout(new BorderLayout());

		tab.uptimeLabel.setText("Time:");
		tab.uptimeLabel.setIconTextGap(3);
		tab.jPanel4.add(tab.uptimeLabel, BorderLayout.WEST);

		tab.logControlsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		tab.filterPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

		// The free-text filter exists only in development mode; createFilterTextField must run
		// before the add because it assigns tab.filterTextField.
		if (Settings.isRunningInDevelopmentMode()) {
			createFilterTextField(tab);
			tab.filterPanel.add(tab.filterTextField);
		}

		tab.filterInformation.setIcon(ImageResource.formInformation());
		// The toggle is restored from saved settings before its listener is attached, so restoring
		// the state does not call the tab's handler.
		tab.filterInformation.setSelected(settings.filterInformation());
		tab.filterInformation.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				tab.filterInformationStateChanged(evt);
			}
		});
		tab.filterPanel.add(tab.filterInformation);

		tab.filterWarning.setIcon(ImageResource.formWarning());
		tab.filterWarning.setSelected(settings.filterWarnings());
		tab.filterWarning.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				tab.filterWarningStateChanged(evt);
			}
		});
		tab.filterPanel.add(tab.filterWarning);

		tab.filterErrors.setIcon(ImageResource.formError());
		tab.filterErrors.setSelected(settings.filterErrors());
		tab.filterErrors.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				tab.filterErrorsStateChanged(evt);
			}
		});
		tab.filterPanel.add(tab.filterErrors);

		tab.logControlsPanel.add(tab.filterPanel);
		tab.logControlsPanel.add(tab.filler1);
		tab.logControlsPanel.add(tab.clearLogToolPanel);
		tab.logControlsPanel.add(tab.filler2);

		tab.jPanel4.add(tab.logControlsPanel, BorderLayout.EAST);
		tab.logPanel.add(tab.jPanel4, BorderLayout.NORTH);

		tab.jPanel1.add(tab.logPanel, BorderLayout.CENTER);

		// "card2" is the constraint name of the only card in the CardLayout.
		tab.add(tab.jPanel1, "card2");
	}

	/**
	 * Creates the field, binds a text picker through a TextHolder that reads and writes this same
	 * field, and calls tab.filterTextChanged on every document change.
	 */
	private void createFilterTextField(final LogTab tab) {
		tab.filterTextField = new JTextField();
		tab.filterTextField.setColumns(15);
		TextFieldUtils.bindTextPicker(tab.filterTextField, new TextHolder() {
			@Override
			public String getText() {
				return tab.filterTextField.getText();
			}

			@Override
			public void setText(String text) {
				tab.filterTextField.setText(text);
			}
		});
		tab.filterTextField.getDocument().addDocumentListener(new DocumentUpdateListener() {
			@Override
			public void update() {
				tab.filterTextChanged();
			}
		});
	}

	/**
	 * Reads the three toggles, saves them in settings, and applies them to the tab's log model in
	 * the order information, warning, error.
	 */
	@Override
	public void filterMessages(final LogTab tab) {
		boolean showErrors = tab.filterErrors.isSelected();
		boolean showWarning = tab.filterWarning.isSelected();
		boolean showInformation = tab.filterInformation.isSelected();
		settings.setLogFilters(
						showInformation,
						showWarning,
						showErrors);
		tab.robotLogModel.setFilters(showInformation, showWarning, showErrors);
		// Deferred with invokeLater so the scroll happens after the current event finishes.
		// Setting Integer.MAX_VALUE is clamped by the scrollbar model to its maximum minus extent,
		// which shows the last entries.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				tab.logEntriesScroll.getVerticalScrollBar().setValue(Integer.MAX_VALUE);
			}
		});
	}

	/**
	 * Assigns help ids to the health panel and the log panel, so applyLayoutTo must have created
	 * both first.
	 */
	@Override
	public void initHelpIds(LogTab tab) {
		HelpLoader.assignHelpId(tab.robotHealthPanel, "gui:logtab_health");
		HelpLoader.assignHelpId(tab.logPanel, "gui:logtab_log");
	}

	/**
	 * A single opaque JLabel is reused for every row; opacity is needed for the per-row background
	 * colour to be painted.
	 */
	private final class LogEntriesCellRenderer extends JLabel implements ListCellRenderer {

		LogEntriesCellRenderer(Font logFont) {
			setOpaque(true);
			setFont(logFont);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// A null value becomes a blank row with three spaces of text in the odd-row colour,
			// with no icon.
			if (value == null) {
				setIcon(null);
				setText("   ");
				setBackground(TableUtils.ODD_ROW_COLOR);
			} else {
				LogEntry entry = (LogEntry) value;

				// The second icon slot is always filled. It holds a blank icon unless the entry's
				// report description exists and is completed.
				Icon reportIcon = ImageResource.blank();
				if (entry.getMessage().getErrorReportDescription() != null && entry.getMessage().getErrorReportDescription().isCompleted()) {
					reportIcon = ImageResource.logReportAvailable();
				}
				Icon entryIcon = getIconFrom(entry);
				// The combined icon is as wide as both icons together and as tall as the taller
				// one; for example, 16x16 and 12x14 icons give 28x16.
				setIcon(new TwoIcons(entryIcon, reportIcon, (entryIcon.getIconWidth() + reportIcon.getIconWidth()), Math.max(entryIcon.getIconHeight(), reportIcon.getIconHeight())));
				setText(entry.getDisplay(false));
				// Colour comes from the row index and the selection state, so rows alternate and
				// the selected row stands out.
				setBackground(TableUtils.getRowColor(index, isSelected));
			}

			return this;
		}

		/**
		 * Maps each warning level to its icon, with DEBUG and DEVL_DEBUG sharing one. Any level
		 * not matched throws IllegalStateException, and a null level fails in the switch itself
		 * with NullPointerException.
		 */
		private Icon getIconFrom(LogEntry entry) {
			switch (entry.getWarningLevel()) {
				case FAULT: {
					return ImageResource.formFault();
				}
				case DEVL_FAULT: {
					return ImageResource.formDeveloperFault();
				}
				case VIOLATION: {
					return ImageResource.formError();
				}
				case DEVL_VIOLATION: {
					return ImageResource.formDeveloperError();
				}
				case WARNING: {
					return ImageResource.formWarning();
				}
				case DEVL_WARNING: {
					return ImageResource.formDeveloperWarning();
				}
				case INFO: {
					return ImageResource.formInformation();
				}
				case DEVL_INFO: {
					return ImageResource.formDeveloperInfo();
				}
				case DEBUG:
				case DEVL_DEBUG: {
					return ImageResource.formDeveloperDebug();
				}
			}
			throw new IllegalStateException("Not sure what icon type to return");
		}
	}

	/**
	 * Shows at most one explanation popup per 250 ms for the selected log entry, built from its
	 * explanation, suggestion and an export button when a completed report exists.
	 */
	private class MoreInfoSelect implements ListSelectionListener, MouseListener {

		/**
		 * Epoch milliseconds before which valueChanged shows nothing; it starts at 0, so the first
		 * event always passes.
		 */
		private long canShowNextMessage;

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Example: a selection event at t=1000 shows a popup and sets the limit to 1250. The
			// mouse release at t=1010 is inside the window, shows nothing, and moves the limit to
			// 1260.
			if (canShowNextMessage < System.currentTimeMillis()) {
				LogEntry entry = (LogEntry) tab.logEntries.getSelectedValue();
				// The previous balloon is unregistered before any new one is shown, even when
				// nothing is selected. This requires tab.informNoClose to be set before the first
				// event.
				tab.informNoClose.removeRegistration();
				if (entry != null) {
					showExplanationIfOneIsAvailable(entry);
				}
			}
			// Runs on every call, whether or not a popup was shown, so rapid events keep extending
			// the quiet window.
			canShowNextMessage = System.currentTimeMillis() + 250L;
		}

		private void showExplanationIfOneIsAvailable(LogEntry logEntry) {
			String message = logEntry.getFriendlyMessageCodeExplanation();
			String suggestion = logEntry.getFriendlyMessageCodeSuggestion();

			// Text that starts and ends with "!" counts as missing: the message is blanked, and
			// the suggestion falls back to the entry's plain getSuggestion.
			if (StringUtils.startsAndEndsWith("!", message)) {
				message = "";
			}

			if (StringUtils.startsAndEndsWith("!", suggestion)) {
				suggestion = logEntry.getSuggestion();
			}

			// Built before the check below so that an entry with only an exportable report still
			// gets a popup.
			JComponent reportExportComponent = createErrorReportExportComponent(logEntry.getMessage().getErrorReportDescription());

			if (hasMessageOrSuggestion(message, suggestion) || reportExportComponent != null) {
				// Runtime-exception entries get a 500 px popup with no timeout; others get 250 px
				// and close on any click.
				int maxPopupWidth = logEntry.isRuntimeException() ? 500 : 250;
				if (anchorPoint == null) {
					anchorPoint = createAnchorPoint();
				}
				// Passed empty to the factory; calculateAnchorPointLocation reads its height
				// afterwards to place the anchor.
				Dimension balloonTipDimension = new Dimension();
				String informationMessage = createInformationMessage(message, suggestion, maxPopupWidth);

				tab.informNoClose = logEntry.isRuntimeException()
								? DisplayMessageFactory.informationWithoutTimeout(anchorPoint, informationMessage, BalloonTip.AttachLocation.SOUTH, balloonTipDimension, reportExportComponent)
								: DisplayMessageFactory.informCloseAnyClick(anchorPoint, informationMessage, BalloonTip.AttachLocation.SOUTH, balloonTipDimension, reportExportComponent);

				// The anchor is moved only after the tip exists, because the placement depends on
				// the tip's height.
				calculateAnchorPointLocation(balloonTipDimension);
			}
		}

		/**
		 * True when at least one text has a non-whitespace character; null counts as empty.
		 */
		private boolean hasMessageOrSuggestion(String message, String suggestion) {
			return !StringUtils.isNullOrOnlyWhitespace(message) || !StringUtils.isNullOrOnlyWhitespace(suggestion);
		}

		/**
		 * Adds a null-layout panel, sized like the parent frame when one exists, directly into the
		 * scroll pane. The 1x1 label at 0,0 keeps its explicit bounds because no layout manager
		 * moves it.
		 */
		private JLabel createAnchorPoint() {
			JPanel panel = new JPanel(null);
			Optional<JFrame> frame = JFrameUtils.getParentFrame();
			if (frame.isPresent()) {
				panel.setPreferredSize((Dimension) frame.get().getSize().clone());
			}
			tab.logEntriesScroll.add(panel);
			JLabel jLabel = new JLabel();
			jLabel.setLocation(0, 0);
			jLabel.setBounds(0, 0, 1, 1);
			panel.add(jLabel);
			return jLabel;
		}

		/**
		 * Produces a bold paragraph for the message, a line break, then a paragraph for the
		 * suggestion, each capped to maxPopupWidth.
		 */
		private String createInformationMessage(String message, String suggestion, int maxPopupWidth) {
			return HTML.fontBold(HTML.p(HTML.maxWidth(maxPopupWidth, message))) + HTML.br() + HTML.p(HTML.maxWidth(maxPopupWidth, suggestion));
		}

		/**
		 * Returns null unless the description is non-null and completed and some reporter holds a
		 * report with its id. Otherwise it returns a transparent row with one export button.
		 */
		private JComponent createErrorReportExportComponent(ReportDescription errorReportDescription) {
			if (errorReportDescription != null && errorReportDescription.isCompleted()) {
				FlightRecorderReporter selectedReporter = null;
				for (FlightRecorderReporter errorReporter : errorReporters) {
					if (errorReporter.getReport(errorReportDescription.getReportId()) != null) {
						selectedReporter = errorReporter;
						break;
					}
				}

				if (selectedReporter == null) {
					return null;
				}

				final JPanel exportLine = new JPanel(new FlowLayout(FlowLayout.LEADING));
				exportLine.setOpaque(false);

				final JButton exportButton = new JButton();
				InterceptableAction exportReportAction = exportButtonActionFactory.createExportButtonAction(errorReportDescription, selectedReporter);
				exportReportAction.putValue(Action.NAME, textResource.exportReport());
				ActionForPrivilegeDecorator decorator = new ActionForPrivilegeDecorator(lockActionCreator);
				// The export action is wrapped by the privilege decorator for REPORT_EXPORT, so
				// the button follows that privilege through lockActionCreator.
				exportButton.setAction(decorator.decorate(exportReportAction, privileges.getPrivilege(LockableRestrictedPoint.REPORT_EXPORT)));
				exportLine.add(exportButton);

				return exportLine;
			} else {
				return null;
			}
		}

		/**
		 * Does nothing when no parent frame exists; the anchor then stays where it was.
		 */
		private void calculateAnchorPointLocation(Dimension balloonTipDimension) {
			Optional<JFrame> frame = JFrameUtils.getParentFrame();
			if (frame.isPresent()) {
				JFrame urgui = frame.get();

				// The y coordinate, in content-pane terms, of a point one header-toolbar height
				// above the scroll pane's top, used as the space left for the tip above the list.
				int heightAvailableAboveList = SwingUtilities.convertPoint(tab.logEntriesScroll, 0, -(int) GlassPaneHeaderToolBar.HEADER_TOOLBAR_BOUNDS.getHeight(), urgui.getContentPane()).y;

				// With enough space, the anchor sits at the top centre of the frame. Otherwise it
				// is pushed down by the shortfall: a 200 px tip with 150 px of space puts it at
				// y=50.
				if (heightAvailableAboveList > balloonTipDimension.getHeight()) {
					anchorPoint.setLocation(urgui.getWidth() / 2, 0);
				} else {
					anchorPoint.setLocation(urgui.getWidth() / 2, (int) (balloonTipDimension.getHeight() - heightAvailableAboveList));
				}
			}
		}

		@Override
		public void mouseClicked(MouseEvent e) {
		}

		@Override
		public void mousePressed(MouseEvent e) {
		}

		/**
		 * The event argument is not read; releasing the mouse re-runs the selection logic, so
		 * clicking the already-selected row can show its popup again once the 250 ms window has
		 * passed.
		 */
		@Override
		public void mouseReleased(MouseEvent e) {
			valueChanged(null);
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}
	}

}
