/*
 * Builds and drives the Swing layout of the log tab: a readings card, a joint-load card with two
 * progress bars per joint, and a log list with filter toggles, a clear-log panel and a details
 * pane. applyLayoutTo must run first, because it stores the tab, creates the widgets in the tab's
 * fields and wires the toggles to filterMessages and the list selection to MoreInfoSelect, and
 * both of those read the fields later. Filter state is copied from LogSettings into the toggles
 * and written back on every toggle change. Selecting an entry flips the details pane between a
 * prompt card and a scrollable explanation and suggestion view, which gains an export button when
 * one of the injected reporters holds the entry's completed error report. initHelpIds attaches
 * help IDs to two panels that applyLayoutTo creates.
 */
package com.ur.logging.logtab;

import com.ur.domain.Settings;
import com.ur.flightrecorder.FlightRecorderReporter;
import com.ur.flightrecorder.ReportDescription;
import com.ur.i18n.TextResource;
import com.ur.lang.StringUtils;
import com.ur.log.logentry.LogEntry;
import com.ur.logging.internal.ExportButtonActionFactory;
import com.ur.logging.resources.LoggingImageResource;
import com.ur.polyscope.controllerinterface.LanguagePack;
import com.ur.polyscope.security.LockableRestrictedPoint;
import com.ur.polyscope.security.Privileges;
import com.ur.polyscope.viewfacade.swing.InterceptableAction;
import com.ur.resources.ImageResource;
import com.ur.swing.AbstractActionDefinition;
import com.ur.swing.ActionDefinition;
import com.ur.swing.DocumentUpdateListener;
import com.ur.swing.FormBuilder;
import com.ur.swing.TableUtils;
import com.ur.swing.URFingerDragScrollMouseListener;
import com.ur.swing.URFontFactory;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.g5.CardBorder;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.units.Units;
import com.ur.util.swing.HTML;
import com.ur.util.swing.TwoIcons;
import com.ur.view.action.ActionForPrivilegeDecorator;

import gui.tools.DialogCreator;
import gui.tools.dialogs.CardLayoutUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Set;

import javax.inject.Inject;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is responsible for laying out the components used by the log tab.
 */
public class G5LogTabLayoutStrategy implements LogTab.LayoutStrategy {
    /**
     * Look-and-feel colour used for the tab's matte border and the health panel background, so the
     * gaps between the cards share one colour.
     */
    private static final Color BETWEEN_CARD_COLOR = UIManager.getColor("CardPanel.background");

	/**
	 * Card names in the details CardLayout. SELECT_LOG_ENTRY holds the prompt text and
	 * SHOW_DETAILS holds the scrollable explanation view.
	 */
	public static final String SELECT_LOG_ENTRY = "select";
	public static final String SHOW_DETAILS = "Content";
    private  final TextResource textResource;
    private final ViewContext view;
    private final WidgetFactory widgetFactory;
    private final LogSettings settings;
    /**
     * Monospaced small font, created once here and applied by LogEntriesCellRenderer to every
     * rendered row.
     */
    private final Font logFont;
    /**
     * Searched by createErrorReportExportComponent in the set's iteration order; the first
     * reporter that returns the report is used for the export action.
     */
    private final Set<FlightRecorderReporter> errorReporters;
    private final Privileges privileges;
    private final ActionForPrivilegeDecorator privilegeDecorator;
    private final ExportButtonActionFactory exportButtonActionFactory;
    private final HelpIdAssigner helpIdAssigner;
    private final DialogCreator dialogCreator;
    
    /**
     * These detail widgets stay null until applyLayoutTo creates them, and MoreInfoSelect rewrites
     * their text on each processed selection.
     */
    private JLabel explanation;
    private JLabel suggestionLabel;
    private JLabel suggestion;
    /**
     * Kept so the MoreInfoSelect listener can reach the tab's list and its informNoClose field.
     */
    private LogTab tab;
    private JPanel details;
    private JPanel exportButtonPanel;

    @Inject
    public G5LogTabLayoutStrategy(TextResource textResource, ViewContext view, LogSettings settings, Set<FlightRecorderReporter> reporters, Privileges privileges, ActionForPrivilegeDecorator privilegeDecorator, ExportButtonActionFactory exportButtonActionFactory, HelpIdAssigner helpIdAssigner, DialogCreator dialogCreator) {
        this.textResource = textResource;
        this.view = view;
        // The widget factory and the log font are taken from the view once, so every widget this
        // strategy builds uses the same factory.
        widgetFactory = view.createWidgetFactory();
        this.settings = settings;
        logFont = view.getFontFactory().getRelativeFont(URFontFactory.Typeface.MONOSPACED, URFontFactory.Size.SMALL);
		errorReporters = reporters;
		this.privileges = privileges;
        this.privilegeDecorator = privilegeDecorator;
        this.exportButtonActionFactory = exportButtonActionFactory;
        this.helpIdAssigner = helpIdAssigner;
        this.dialogCreator = dialogCreator;
    }

    @Override
    public void applyLayoutTo(final LogTab tab) {
        // Must be assigned before any list selection event arrives, because MoreInfoSelect reads
        // this field.
        this.tab = tab;
        tab.filterInformation = widgetFactory.createToggleButton(new InformationFilterAction());
        tab.filterWarning = widgetFactory.createToggleButton(new WarningFilterAction());
        tab.filterErrors = widgetFactory.createToggleButton(new ErrorFilterAction());
        // The toggles are set from the stored settings before the change listeners are attached,
        // so this initial setSelected does not call filterMessages; that method reads logEntries,
        // which is only created further down.
        tab.filterInformation.setSelected(settings.filterInformation());
        tab.filterWarning.setSelected(settings.filterWarnings());
        tab.filterErrors.setSelected(settings.filterErrors());
        // Each toggle change reruns filterMessages, which both persists the three flags and
        // refilters the model.
        tab.filterInformation.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                filterMessages(tab);
            }
        });
        tab.filterWarning.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                filterMessages(tab);
            }
        });
        tab.filterErrors.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                filterMessages(tab);
            }
        });
        
        // The uptime label starts with empty text; its icon-text gap is set to 3 further down.
        tab.uptimeLabel = widgetFactory.createLabel("");
        tab.controllerTempLabel = widgetFactory.createLabel(textResource.controllerTemp());
        tab.robotVoltageLabel = widgetFactory.createLabel(textResource.robotVoltage());
        tab.robotCurrentLabel = widgetFactory.createLabel(textResource.robotCurrent());
        tab.robotPowerLabel = widgetFactory.createLabel(textResource.avgRobotPower());
        tab.ioCurrentLabel = widgetFactory.createLabel(textResource.ioCurrent());
        tab.toolCurrentLabel = widgetFactory.createLabel(textResource.toolCurrent());

        tab.robotJoint0State = widgetFactory.createLabel("Joint 0 State");
        tab.robotJoint1State = widgetFactory.createLabel("Joint 1 State");
        tab.robotJoint2State = widgetFactory.createLabel("Joint 2 State");
        tab.robotJoint3State = widgetFactory.createLabel("Joint 3 State");
        tab.robotJoint4State = widgetFactory.createLabel("Joint 4 State");
        tab.robotJoint5State = widgetFactory.createLabel("Joint 5 State");

        tab.robotJoint0VoltageLabel = widgetFactory.createLabel("Joint 0 Voltage");
        tab.robotJoint1VoltageLabel = widgetFactory.createLabel("Joint 1 Voltage");
        tab.robotJoint2VoltageLabel = widgetFactory.createLabel("Joint 2 Voltage");
        tab.robotJoint3VoltageLabel = widgetFactory.createLabel("Joint 3 Voltage");
        tab.robotJoint4VoltageLabel = widgetFactory.createLabel("Joint 4 Voltage");
        tab.robotJoint5VoltageLabel = widgetFactory.createLabel("Joint 5 Voltage");

        // Joint load
        tab.robotJoint0CurrentProgressBar = new JProgressBar();
        tab.robotJoint1CurrentProgressBar = new JProgressBar();
        tab.robotJoint2CurrentProgressBar = new JProgressBar();
        tab.robotJoint3CurrentProgressBar = new JProgressBar();
        tab.robotJoint4CurrentProgressBar = new JProgressBar();
        tab.robotJoint5CurrentProgressBar = new JProgressBar();

        tab.robotJoint0MotorTempProgressBar = new JProgressBar();
        tab.robotJoint1MotorTempProgressBar = new JProgressBar();
        tab.robotJoint2MotorTempProgressBar = new JProgressBar();
        tab.robotJoint3MotorTempProgressBar = new JProgressBar();
        tab.robotJoint4MotorTempProgressBar = new JProgressBar();
        tab.robotJoint5MotorTempProgressBar = new JProgressBar();

        FormBuilder overallValuesPanelBuilder = view.createFormBuilder();
        // Each row is a caption, the value label from the tab and a unit label, and end() closes
        // the row. The current row uses the Current() caption rather than robotCurrent().
        JPanel readings = overallValuesPanelBuilder.label( textResource.controllerTemp())
			.component( tab.controllerTempLabel)
			.label( Units.getText().unitDegC())
			.end()

			.label( textResource.robotVoltage())
			.component( tab.robotVoltageLabel)
			.label( Units.getText().unitV())
			.end()

			.label( textResource.avgRobotPower())
			.component( tab.robotPowerLabel)
			.label( Units.getText().unitW())
			.end()

			.label( textResource.Current())
			.component( tab.robotCurrentLabel)
			.label( Units.getText().unitA())
			.end()

			.label( textResource.ioCurrent())
			.component( tab.ioCurrentLabel)
			.label( Units.getText().unitA())
			.end()

			.label( textResource.toolCurrent())
			.component( tab.toolCurrentLabel)
			.label( Units.getText().unitMa())
			.end()

			.groupColumns( 1)
			.groupColumns( 2, 3)
			.getCardPanel(textResource.Readings());
        
        // Width 300 with height 0: the panel sits in BorderLayout.WEST, which honours the
        // preferred width and stretches the height, so this fixes the card's width.
        readings.setPreferredSize( new Dimension( 300, 0));
        readings.setMinimumSize( new Dimension( 300, 0));
        // Value labels are right-aligned so that their digits line up next to the unit column.
        tab.controllerTempLabel.setHorizontalAlignment( SwingConstants.TRAILING);
        tab.robotVoltageLabel.setHorizontalAlignment( SwingConstants.RIGHT);
        tab.robotCurrentLabel.setHorizontalAlignment( SwingConstants.RIGHT);
        tab.robotPowerLabel.setHorizontalAlignment( SwingConstants.RIGHT);
        tab.ioCurrentLabel.setHorizontalAlignment( SwingConstants.RIGHT);
        tab.toolCurrentLabel.setHorizontalAlignment( SwingConstants.RIGHT);

        // Create joint status panel
        JPanel joint0 = createJointLoadIndicator( tab.robotJoint0CurrentProgressBar, tab.robotJoint0MotorTempProgressBar);
        JPanel joint1 = createJointLoadIndicator( tab.robotJoint1CurrentProgressBar, tab.robotJoint1MotorTempProgressBar);
        JPanel joint2 = createJointLoadIndicator( tab.robotJoint2CurrentProgressBar, tab.robotJoint2MotorTempProgressBar);
        JPanel joint3 = createJointLoadIndicator( tab.robotJoint3CurrentProgressBar, tab.robotJoint3MotorTempProgressBar);
        JPanel joint4 = createJointLoadIndicator( tab.robotJoint4CurrentProgressBar, tab.robotJoint4MotorTempProgressBar);
        JPanel joint5 = createJointLoadIndicator( tab.robotJoint5CurrentProgressBar, tab.robotJoint5MotorTempProgressBar);
        // In the first row the joint image is added with FILL_ROWS, and every later row adds a
        // spacer in that column so all six rows keep the same column count.
        JLabel jointLabelsImage = new JLabel(LoggingImageResource.robotJoints());
        jointLabelsImage.setBorder(BorderFactory.createEmptyBorder());
        FormBuilder formBuilder = view.createFormBuilder();

        // Row n pairs the image joint(n+1) with the name joint(n)Name, for example the first row
        // uses joint1() with joint0Name(); the joint panels and labels follow the 0-based names.
        JPanel jointLoad = formBuilder.label( LoggingImageResource.joint1(), textResource.joint0Name())
            .component( tab.robotJoint0State)
            .component( joint0)
            .component( tab.robotJoint0VoltageLabel)
            .label(jointLabelsImage, FormBuilder.PanelConstraints.FILL_ROWS)
            .end()

            .label( LoggingImageResource.joint2(), textResource.joint1Name())
            .component( tab.robotJoint1State)
            .component( joint1)
            .component( tab.robotJoint1VoltageLabel)
            .spacer()
            .end()

            .label( LoggingImageResource.joint3(), textResource.joint2Name())
            .component( tab.robotJoint2State)
            .component( joint2)
            .component( tab.robotJoint2VoltageLabel)
            .spacer()
            .end()

            .label( LoggingImageResource.joint4(), textResource.joint3Name())
            .component( tab.robotJoint3State)
            .component( joint3)
            .component( tab.robotJoint3VoltageLabel)
            .spacer()
            .end()

            .label( LoggingImageResource.joint5(), textResource.joint4Name())
            .component( tab.robotJoint4State)
            .component( joint4)
            .component( tab.robotJoint4VoltageLabel)
            .spacer()
            .end()

            .label( LoggingImageResource.joint6(), textResource.joint5Name())
            .component( tab.robotJoint5State)
            .component( joint5)
            .component( tab.robotJoint5VoltageLabel)
            .spacer()
            .end()

            .groupColumns(1, 2, 4)
            .fixedSizeColumnAndWidthPairs(1, 60)
            .getCardPanel(textResource.jointLoad());

        // Create log entries panel
        tab.logEntries = widgetFactory.createList();
        tab.logEntriesScroll = widgetFactory.scrollable(tab.logEntries);
        tab.logEntriesScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        tab.logEntries.addListSelectionListener(new MoreInfoSelect());
        tab.logEntries.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        tab.logEntriesScroll.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0));
        tab.logEntriesScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        tab.logEntriesScroll.setViewportView(tab.logEntries);
        tab.uptimeLabel.setIconTextGap(3);
        
        
        
        // Receives whatever tab.robotLogModel holds at this moment, so the model has to be present
        // on the tab before the layout is applied; filterMessages relies on it too.
        tab.clearLogToolPanel = new ClearLogToolPanel(tab.robotLogModel, textResource, dialogCreator);

        // Create filter panel 
        tab.filterPanel = new JPanel();
        tab.filterPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 22, 0));
        tab.filterPanel.add(widgetFactory.createLabel(textResource.filter()));
        // The free-text filter field is created and shown only in development mode; otherwise
        // tab.filterTextField is never assigned here.
        if (Settings.isRunningInDevelopmentMode()) {
        	createFilterTextField(tab);
            tab.filterPanel.add(tab.filterTextField);
		}
        tab.filterPanel.add(tab.filterInformation);
        tab.filterPanel.add(tab.filterWarning);
        tab.filterPanel.add(tab.filterErrors);
        // A blank icon label acts as a gap between the level toggles and the clear-log panel.
        tab.filterPanel.add(new JLabel(ImageResource.blank()));
        tab.filterPanel.add(tab.clearLogToolPanel);

        // Controls row, left to right: a strut, the uptime label, glue that pushes the filter
        // panel to the right edge, then a closing strut.
        tab.logControlsPanel = new JPanel();
        tab.logControlsPanel.setBorder(new EmptyBorder(10,10,10,10));
        tab.logControlsPanel.setLayout(new BoxLayout(tab.logControlsPanel, BoxLayout.LINE_AXIS));        
        tab.logControlsPanel.add(Box.createHorizontalStrut(10));
        tab.logControlsPanel.add(tab.uptimeLabel);
        tab.logControlsPanel.add(Box.createHorizontalGlue());
        tab.logControlsPanel.add(tab.filterPanel);
        tab.logControlsPanel.add(Box.createHorizontalStrut(10));

        // Details content in order: the explanation title and text, an empty label used as a gap,
        // the suggestion title and text, and the export panel; the text fields are kept so
        // MoreInfoSelect can refill them.
        JPanel detailsContent = widgetFactory.verticalPanel(10);
        detailsContent.setOpaque(true);
        detailsContent.setBackground(Color.WHITE);
        detailsContent.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        detailsContent.add(widgetFactory.createColumnTitle(textResource.explanation()));
        detailsContent.add(explanation = widgetFactory.createLabel(""));
        detailsContent.add(widgetFactory.createLabel(""));
        detailsContent.add(suggestionLabel = widgetFactory.createColumnTitle(textResource.suggestion()));
        detailsContent.add(suggestion = widgetFactory.createLabel(""));
        detailsContent.add(exportButtonPanel = widgetFactory.verticalPanel(10));
        
        suggestion.setVerticalAlignment(SwingConstants.TOP);
        explanation.setVerticalAlignment(SwingConstants.TOP);
        // Adds finger-drag scrolling to the details content; the listener object itself is not
        // kept.
        new URFingerDragScrollMouseListener(detailsContent);

        JScrollPane detailsScroll = widgetFactory.scrollable(detailsContent);
        
        // The details pane is fixed at 380 wide in BorderLayout.EAST. CardLayout shows the first
        // card added, so the prompt is visible until an entry with details is selected.
        details = new JPanel();
        details.setPreferredSize(new Dimension(380, 0));
        details.setMinimumSize(new Dimension(380, 0));
        details.setLayout(new CardLayout());
        details.add(new JLabel(HTML.html(HTML.center(textResource.pleaseSelectEntry()))), SELECT_LOG_ENTRY);
        details.add(detailsScroll, SHOW_DETAILS);

        JPanel entriesPanel = new JPanel(new BorderLayout());
        JPanel entriesDivider = new JPanel();
        entriesDivider.setBorder(BorderFactory.createEmptyBorder(0,15,2,15));
        // A thin horizontal rule 1200 wide and 2 high, separating the controls row from the list.
        entriesDivider.add(new JSeparator(){{setPreferredSize(new Dimension(1200, 2));}});
        entriesPanel.add(entriesDivider, BorderLayout.NORTH);
        entriesPanel.add(details, BorderLayout.EAST);
        entriesPanel.add(tab.logEntriesScroll, BorderLayout.CENTER);

        tab.logPanel = new JPanel();
        tab.logPanel.setLayout(new BorderLayout());
        tab.logPanel.add(tab.logControlsPanel, BorderLayout.NORTH);
        tab.logPanel.add(entriesPanel, BorderLayout.CENTER);
        tab.logPanel.setBorder(BorderFactory.createEmptyBorder());
       
        // Gives the log panel a titled CardBorder; the panel is not wrapped in anything else.
        createCard(textResource.dateLog(), tab.logPanel);
        
        // The renderer uses logFont and is installed only after the list exists.
        tab.logEntries.setCellRenderer(new LogEntriesCellRenderer());
        tab.robotHealthPanel = new JPanel();
        tab.robotHealthPanel.setLayout(new BorderLayout( 5, 5));
        tab.robotHealthPanel.setBackground(BETWEEN_CARD_COLOR);
        tab.robotHealthPanel.add(readings, BorderLayout.WEST);
        tab.robotHealthPanel.add(jointLoad, BorderLayout.CENTER);

        // Final assembly: the health cards go on top and the log panel fills the rest, with 5 px
        // gaps in the card background colour.
        tab.setLayout(new BorderLayout(5, 5));
        tab.setBorder(BorderFactory.createMatteBorder(5, 5, 5, 5, BETWEEN_CARD_COLOR));
        tab.add(tab.robotHealthPanel, BorderLayout.NORTH);
        tab.add(tab.logPanel, BorderLayout.CENTER);
        tab.setBackground(BETWEEN_CARD_COLOR);
    }

    /**
     * A 15-column text field whose document listener calls tab.filterTextChanged on every insert,
     * remove or change.
     */
    private void createFilterTextField(final LogTab tab) {
    	tab.filterTextField = widgetFactory.createTextField();
    	tab.filterTextField.setColumns(15);
    	tab.filterTextField.getDocument().addDocumentListener(new DocumentUpdateListener() {
			
			@Override
			public void update() {
				tab.filterTextChanged();
			}
		});
	}

	/**
	 * Both bars get painted strings, a tiny font, no opaque background and a 150x15 size; the 2x1
	 * GridLayout stacks current above motor temperature, and the empty border (2, 100, 2, 40)
	 * indents the pair within its form cell.
	 */
	private JPanel createJointLoadIndicator(JProgressBar currentValue, JProgressBar motorTemperature) {
        currentValue.setStringPainted( true);
        currentValue.setFont( view.getFontFactory().getRelativeFont(URFontFactory.Size.TINY));
        currentValue.setOpaque( false);
        currentValue.setPreferredSize( new Dimension( 150, 15));
        currentValue.setMinimumSize( new Dimension( 150, 15));

        motorTemperature.setStringPainted( true);
        motorTemperature.setFont(view.getFontFactory().getRelativeFont(URFontFactory.Size.TINY));
        motorTemperature.setOpaque( false);
        motorTemperature.setPreferredSize( new Dimension( 150, 15));
        motorTemperature.setMinimumSize( new Dimension( 150, 15));

        final JPanel result = new JPanel();
        result.setBorder(BorderFactory.createEmptyBorder( 2, 100, 2, 40));
        result.add( currentValue);
        result.add( motorTemperature);
        result.setLayout( new GridLayout( 2, 1, 1, 1));

        return result;
    }

    /**
     * Only sets a titled CardBorder on the given panel; any existing border is replaced.
     */
    private void createCard(String title, final JPanel mainSettings) {
        mainSettings.setBorder( new CardBorder(title));
    }

    // The different actions for the filter buttons. 
    private class InformationFilterAction extends AbstractActionDefinition {
        private InformationFilterAction() {
            putValue(Action.SMALL_ICON, ImageResource.formInformation());
            putValue("Function", ActionDefinition.Function.INLINE_ACTION);
        }

        @Override
        public void actionPerformed(ActionEvent e) {}
    }

    private class WarningFilterAction extends AbstractActionDefinition {
        private WarningFilterAction() {
            putValue(Action.SMALL_ICON, ImageResource.formWarning());
            putValue("Function", ActionDefinition.Function.INLINE_ACTION);
        }

        @Override
        public void actionPerformed(ActionEvent e) {}
    }

    private class ErrorFilterAction extends AbstractActionDefinition {
        private ErrorFilterAction() {
            putValue(Action.SMALL_ICON, ImageResource.formError());
            putValue("Function", ActionDefinition.Function.INLINE_ACTION);
        }

        @Override
        public void actionPerformed(ActionEvent e) {}
    }

    @Override
    public void filterMessages(final LogTab tab){
        boolean showErrors = tab.filterErrors.isSelected();
        boolean showWarning = tab.filterWarning.isSelected();
        boolean showInformation = tab.filterInformation.isSelected();
        settings.setLogFilters(showInformation, showWarning, showErrors);

        int selectedIndex = tab.logEntries.getSelectedIndex();
        LogEntry selectedEntry = null;
        if (selectedIndex >= 0) {
            selectedEntry = tab.robotLogModel.getLogEntry(selectedIndex);
        }

        tab.robotLogModel.setFilters(showInformation, showWarning, showErrors);
        selectedIndex = tab.robotLogModel.findIndex(selectedEntry);
        tab.logEntries.setSelectedIndex(selectedIndex);
        tab.logEntries.ensureIndexIsVisible(selectedIndex);
    }

	/**
	 * Rate-limits detail updates. An event is processed only if the current time is past
	 * canShowNextMessage, and every event, processed or not, moves that limit 250 ms ahead.
	 * Example: events at 0, 100 and 300 ms; only the first updates the pane, while the later two
	 * push the limit to 350 and then 550 ms.
	 */
	public class MoreInfoSelect implements ListSelectionListener {
        private long canShowNextMessage = 0;

        @Override
        public void valueChanged(ListSelectionEvent e) {
            if(canShowNextMessage < System.currentTimeMillis()){
                LogEntry entry = (LogEntry) tab.logEntries.getSelectedValue();
                tab.informNoClose.removeRegistration();
                showExplanationIfOneIsAvailable(entry);
            }
            canShowNextMessage = System.currentTimeMillis() + 250; // Wait 250 ms before processing a new event
        }

        // Show explanation if one is available for the log entry
        private void showExplanationIfOneIsAvailable(LogEntry entry) {
            // A null value means the selection was cleared, so the prompt card is shown and the
            // detail labels keep their old text.
            if(entry == null){
            	CardLayoutUtil.flipToCard(details, SELECT_LOG_ENTRY);
                return;
            }
            String explanationString = entry.getFriendlyMessageCodeExplanation();
            String suggestionString = entry.getFriendlyMessageCodeSuggestion();

            suggestionLabel.setText(entry.getFriendlyMessageCodeSuggestionLabel(LanguagePack.getTextResource()));
            // Texts that start and end with "!" count as absent. The explanation is blanked, and
            // the suggestion falls back to entry.getSuggestion(); hasDetails in the renderer
            // applies the same rule, so the two must change together.
            if(StringUtils.startsAndEndsWith("!", explanationString)) explanationString = "";
            if(StringUtils.startsAndEndsWith("!", suggestionString)) suggestionString = entry.getSuggestion();
            
            JComponent reportExportComponent = createErrorReportExportComponent(entry.getMessage().getErrorReportDescription());
            
            // The prompt card is shown only when the explanation and the suggestion are both blank
            // and there is no export component; a completed report alone is enough to open the
            // details.
            if(StringUtils.isNullOrOnlyWhitespace(explanationString) && StringUtils.isNullOrOnlyWhitespace(suggestionString) && reportExportComponent == null){
                CardLayoutUtil.flipToCard(details, SELECT_LOG_ENTRY);
            }else{
                explanation.setText(HTML.html(explanationString));
                suggestion.setText(HTML.html(suggestionString));
                // Cleared before each fill so that an export button from the previously selected
                // entry does not remain.
                exportButtonPanel.removeAll();
                if(reportExportComponent != null){
                	exportButtonPanel.add(reportExportComponent);
                }
                CardLayoutUtil.flipToCard(details, SHOW_DETAILS);
            }
        }

		/**
		 * Returns null unless the description exists, is completed and some reporter returns a
		 * report for its ID. Otherwise it builds a one-button row whose export action is wrapped
		 * by the privilege decorator for the REPORT_EXPORT point.
		 */
		private JComponent createErrorReportExportComponent(ReportDescription errorReportDescription) {
			if(errorReportDescription != null && errorReportDescription.isCompleted()){
				FlightRecorderReporter selectedReporter = null;
				for (FlightRecorderReporter errorReporter : errorReporters) {
					if(errorReporter.getReport(errorReportDescription.getReportId()) != null){
						selectedReporter = errorReporter;
						break;
					}				
				}
				if(selectedReporter == null) return null;
				
				JPanel exportLine = new JPanel(new FlowLayout(FlowLayout.LEADING));
				exportLine.setOpaque(false);
				
				JButton exportButton = new JButton();
				InterceptableAction exportReportAction = exportButtonActionFactory.createExportButtonAction(errorReportDescription, selectedReporter);
				exportReportAction.putValue(Action.NAME, textResource.exportReport());
				
				exportButton.setAction(privilegeDecorator.decorate(exportReportAction, privileges.getPrivilege(LockableRestrictedPoint.REPORT_EXPORT)));
				exportLine.add(exportButton);
				
				return exportLine;
			}else{
				return null;
			}
			
		}
    }

    /**
     * One label is reused for every cell, so each call resets the icon, text, background and
     * visibility. A null value yields a hidden blank row, and an entry is shown only when
     * hasDetails is true.
     */
    public class LogEntriesCellRenderer extends JLabel implements ListCellRenderer {

        LogEntriesCellRenderer() {
            setOpaque(true);
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            setFont(logFont);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (value == null) {
                setIcon(null);
                setText("   ");
                setBackground(TableUtils.ODD_ROW_COLOR);
                setVisible(false);
            } else {
                LogEntry entry = (LogEntry) value;
                Icon reportIcon = ImageResource.blank();
                if(entry.getMessage().getErrorReportDescription() != null && entry.getMessage().getErrorReportDescription().isCompleted()){
                	reportIcon = ImageResource.logReportAvailable();
                }
                Icon entryIcon = getIconFrom(entry);
				// Level icon and report marker side by side: the width is the sum and the height
				// the larger of the two; for example, two 16x16 icons give a 32x16 icon.
				setIcon( new TwoIcons( entryIcon, reportIcon, entryIcon.getIconWidth() + reportIcon.getIconWidth(), Math.max(entryIcon.getIconHeight(), reportIcon.getIconHeight())));
                setText(entry.getDisplay(false));
                setBackground(TableUtils.getRowColor(index, isSelected));
                setVisible(hasDetails(entry));
            }
            return this;
        }

        /**
         * True when the explanation or the suggestion is non-blank after the same "!" handling as
         * in MoreInfoSelect; a completed report is not considered here.
         */
        private boolean hasDetails(LogEntry entry) {
            String message = entry.getFriendlyMessageCodeExplanation();
            String suggestion = entry.getFriendlyMessageCodeSuggestion();
            if(StringUtils.startsAndEndsWith("!", message)) message = "";
            if(StringUtils.startsAndEndsWith("!", suggestion)) suggestion = entry.getSuggestion();

            return !StringUtils.isNullOrOnlyWhitespace(message) || !StringUtils.isNullOrOnlyWhitespace(suggestion);
        }

        /**
         * DEBUG and DEVL_DEBUG share one icon; any other level throws IllegalStateException, which
         * then propagates out of getListCellRendererComponent.
         */
        private Icon getIconFrom(LogEntry entry){
            switch (entry.getWarningLevel()) {
                case FAULT:
                    return ImageResource.formFault();
                case DEVL_FAULT:
                    return ImageResource.formDeveloperFault();
                case VIOLATION:
                    return ImageResource.formError();
                case DEVL_VIOLATION:
                    return ImageResource.formDeveloperError();
                case WARNING:
                    return ImageResource.formWarning();
                case DEVL_WARNING:
                    return ImageResource.formDeveloperWarning();
                case INFO:
                    return ImageResource.formInformation();
                case DEVL_INFO:
                    return ImageResource.formDeveloperInfo();
                case DEBUG:
                case DEVL_DEBUG:
                    return ImageResource.formDeveloperDebug();
                default:
                    throw new IllegalStateException("Not sure what icon type to return");
            }
        }
    }

	@Override
	public void initHelpIds(LogTab tab) {
		helpIdAssigner.assignHelpId(tab.robotHealthPanel, "gui:logtab_health");
		helpIdAssigner.assignHelpId(tab.logPanel, "gui:logtab_log");
	}
    
}
