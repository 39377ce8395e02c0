/*
 * Settings panel for a reminder: an enable checkbox, a from/to time window split into hour and
 * minute fields, and an interval spinner, all edited in place on a ParsedDateRule. addListener
 * builds the layout, copies the rule's values into the controls and wires the checkbox to
 * ReminderToggleListener, which calls updateControls to lock or unlock the other controls. The
 * save button goes through ReminderSaveListener, which validates with isValidTimePart and writes
 * back into dateRange; the close button goes through ReminderCloseListener. Both end in setModal,
 * which closes the host and resets the keyboard, and refresh installs the panel's key bindings.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.ParsedDateRule;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class FiscalReportReminderPanel implements WindowHandle {

    /**
     * Shortcuts for save and close, bound by createButtonPanel and passed to the keyboard by
     * refresh; it is created with the panel, so it is never null.
     */
    private ReceiptKeyBindings constraints = new ReceiptKeyBindings();
    PosWindow dialogContext = null;
    private PanelView dialogHost = null;
    private KeyboardButton closeButton;
    private KeyboardButton saveButton;
    /**
     * The four time fields are package-visible because ReminderSaveListener reads, validates and
     * clears them; addListener fills them zero-padded.
     */
    JTextField fromHourField = new JTextField(5);
    JTextField toHourField = new JTextField(5);
    JTextField fromMinuteField = new JTextField(5);
    JTextField toMinuteField = new JTextField(5);
    /**
     * The rule being edited; ReminderSaveListener changes this object in place, so any holder of
     * the same reference sees the saved values.
     */
    ParsedDateRule dateRange = null;
    /**
     * Label texts are looked up in MessagesBundle2 while the panel is constructed, so the bundle
     * must be usable before construction.
     */
    private JLabel rangeLabel = new JLabel(MessagesBundle2.getInstance().getString( "TVEFiscalReportReminderSchedule.Zakres_czasu_dla_komunikatu")); //NON-NLS
    private JLabel fromLabel = new JLabel(MessagesBundle2.getInstance().getString( "TVEFiscalReportReminderSchedule.od")); //NON-NLS
    private JLabel toLabel = new JLabel(MessagesBundle2.getInstance().getString( "TVEFiscalReportReminderSchedule.do")); //NON-NLS
    JCheckBox enableCheckBox = new JCheckBox(MessagesBundle2.getInstance().getString( "TVEFiscalReportReminderSchedule.Czy_przypomniec_o_koniecznosci_wykonania_raportu_dobowego") );
    private JLabel intervalLabel = new JLabel(MessagesBundle2.getInstance().getString( "TVEFiscalReportReminderSchedule.Interwal_czasu_dla_komunikatu")); //NON-NLS
    /**
     * Holds the interval; addListener sets it from dateRange.getLimit() and ReminderSaveListener
     * reads it back as text.
     */
    JSpinner intervalSpinner = new JSpinner();

    /**
     * Only stores its arguments; no controls are arranged until addListener runs.
     */
    FiscalReportReminderPanel(PosWindow _dialogContext, ParsedDateRule _dateRange) {
        dialogContext = _dialogContext;
        dateRange = _dateRange;
    }

    @Override
    public void setModal(boolean b) {
        if (dialogHost != null) {
            dialogHost.close();
        }
        dialogHost = null;
        close();
    }

    @Override
    public void close() {
        dialogContext.getKeyboard().reset();
    }

    @Override
    public void addListener(final PanelView dialogHost) {
        // Must run before the save button can be used, since it loads dateRange into the fields
        // and creates the buttons.
        this.dialogHost = dialogHost;

        JPanel buttonsPanel = createButtonPanel();
        JPanel buttonPanelLayout = new JPanel(new SpringLayout());
        buttonPanelLayout.add(buttonsPanel, BorderLayout.SOUTH);
        SpringLayoutGrid.makeCompactGrid(buttonPanelLayout, 1, 1, 1, 1, 1, 1);

        JTextField f = new JTextField();
        // A temporary text field supplies the default font name, which gives a 16-point bold font
        // for the section label.
        Font sectionFont = new Font(f.getFont().getName(), Font.BOLD, 16);
        JLabel reminderOptionsLbl = new JLabel(MessagesBundle2.getInstance().getString( "TVEFiscalReportReminderSchedule.Ustawienia_dotyczace_przypomnienia_o_koniecznosci_wykonania_raportu_dobowego")); //NON-NLS
        reminderOptionsLbl.setFont(sectionFont);
        reminderOptionsLbl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel enablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        enablePanel.add(enableCheckBox);

        JPanel intervalFromLabelPanel = new JPanel(new SpringLayout());
        intervalFromLabelPanel.add(fromLabel);
        JPanel from = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
        from.add(fromHourField);
        from.add(new JLabel(":"));
        from.add(fromMinuteField);
        intervalFromLabelPanel.add(from);
        // One row with as many columns as components were added: the label and its hour:minute
        // group.
        SpringLayoutGrid.makeCompactGrid(intervalFromLabelPanel, 1, intervalFromLabelPanel.getComponentCount(), 5 * 6, 0, 0, 0);
        intervalFromLabelPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 15));

        JPanel intervalToLabelPanel = new JPanel(new SpringLayout());
        intervalToLabelPanel.add(toLabel);
        JPanel to = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
        to.add(toHourField);
        to.add(new JLabel(":"));
        to.add(toMinuteField);
        intervalToLabelPanel.add(to);
        intervalToLabelPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 15));
        SpringLayoutGrid.makeCompactGrid(intervalToLabelPanel, 1, intervalToLabelPanel.getComponentCount(), 5 * 6, 0, 0, 0);

        JPanel intervalEveryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
        intervalEveryPanel.add(intervalLabel);
        // A plain JSpinner uses a number model, so getLimit must yield a Number or setValue throws
        // IllegalArgumentException.
        intervalSpinner.setValue(dateRange.getLimit());
        intervalSpinner.setPreferredSize(new Dimension(75, 25));
        intervalEveryPanel.add(intervalSpinner);
        intervalEveryPanel.setBorder(BorderFactory.createEmptyBorder(10, 12, 0, 30));

        SpringLayout layout = new SpringLayout();
        JPanel settingsPanel = new JPanel(layout);
        settingsPanel.add(enablePanel, BorderLayout.CENTER);
        settingsPanel.add(rangeLabel, BorderLayout.CENTER);
        settingsPanel.add(intervalFromLabelPanel, BorderLayout.CENTER);
        settingsPanel.add(intervalToLabelPanel, BorderLayout.CENTER);
        settingsPanel.add(intervalEveryPanel, BorderLayout.CENTER);

        layout.putConstraint(SpringLayout.VERTICAL_CENTER, enablePanel, 0, SpringLayout.VERTICAL_CENTER, this.dialogHost.getContainer());
        layout.putConstraint(SpringLayout.VERTICAL_CENTER, rangeLabel, 0, SpringLayout.VERTICAL_CENTER, this.dialogHost.getContainer());
        layout.putConstraint(SpringLayout.VERTICAL_CENTER, intervalFromLabelPanel, 0, SpringLayout.VERTICAL_CENTER, this.dialogHost.getContainer());
        layout.putConstraint(SpringLayout.VERTICAL_CENTER, intervalToLabelPanel, 0, SpringLayout.VERTICAL_CENTER, this.dialogHost.getContainer());
        layout.putConstraint(SpringLayout.VERTICAL_CENTER, intervalEveryPanel, 0, SpringLayout.VERTICAL_CENTER, this.dialogHost.getContainer());


        // Stacks the panels in one column, with the row count taken from the current component
        // count, so adding a panel above needs no change here.
        SpringLayoutGrid.makeCompactGrid(settingsPanel, settingsPanel.getComponentCount(), 1, 5 * 4, 5 * 4, 3 * 5, 3 * 5);
        
        // A disabled rule leaves the time fields empty, so enabling it and saving requires typing
        // all four parts.
        if (!dateRange.getEnabled()) {
            enableCheckBox.setSelected(false);
        } else { // NOT DISABLED
            enableCheckBox.setSelected(true);
            // Single digits get a leading zero, so 7 shows as "07" and 13 as "13"; the range
            // getters fill from-hour, to-hour, from-minute and to-minute in that order.
            fromHourField.setText(dateRange.getRange().getPosition() < 10 ? "0" + dateRange.getRange().getPosition() : ("" + dateRange.getRange().getPosition()));
            toHourField.setText(dateRange.getRange().getPageCount() < 10 ? "0" + dateRange.getRange().getPageCount() : ("" + dateRange.getRange().getPageCount()));
            fromMinuteField.setText(dateRange.getRange().getSize() < 10 ? "0" + dateRange.getRange().getSize() : ("" + dateRange.getRange().getSize()));
            toMinuteField.setText(dateRange.getRange().getPageIndex() < 10 ? "0" + dateRange.getRange().getPageIndex() : ("" + dateRange.getRange().getPageIndex()));
        }

        // Runs after the checkbox has its value, so the controls start locked exactly when the
        // rule is disabled.
        addCheckBoxListeners();
        updateControls();

        this.dialogHost.getContainer().add(settingsPanel, BorderLayout.CENTER);
        this.dialogHost.getContainer().add(buttonPanelLayout, BorderLayout.SOUTH);
        // ustaw tytul dialogu
        this.dialogHost.setTitle(MessagesBundle2.getInstance().getString( "TParamBuffor.Przypomnienie_o_koniecznosci_wykonania_raportu_dobowego"));
    }

    private void addCheckBoxListeners() {
        // Only the enable checkbox drives the state of the other controls.
        JCheckBox[] checkBoxes = {enableCheckBox};
        for (JCheckBox checkBox : checkBoxes) {
            checkBox.addActionListener(new ReminderToggleListener(this));
        }
    }

    /**
     * Uses the shared close and save key definitions; save is added first, so it sits left of
     * close.
     */
    private JPanel createButtonPanel() {
        JPanel buttons = new JPanel();
        closeButton = dialogContext.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
        closeButton.bindKeys(PosKeyDefinitions.closeKey.getKeyCode(), constraints, PosKeyDefinitions.closeKey.getModifiers());
        closeButton.setText(MessagesBundle2.getInstance().getString( "TVEAutomaticallyLabelsPrintParam.Zamknij"));
        closeButton.addActionListener(new ReminderCloseListener(this));
        saveButton = dialogContext.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
        saveButton.bindKeys(PosKeyDefinitions.saveKey.getKeyCode(), constraints, PosKeyDefinitions.saveKey.getModifiers());
        saveButton.setText(MessagesBundle2.getInstance().getString( "TVEAutomaticallyLabelsPrintParam.Zapisz"));
        saveButton.addActionListener(new ReminderSaveListener(this));
        buttons.add(saveButton);
        buttons.add(closeButton);
        return buttons;
    }

    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return false;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public void setResizable2(final boolean resizeable) {
    }

    @Override
    public void refresh() {
        if (constraints != null) {
            dialogContext.getKeyboard().setDispatcher(constraints);
        }
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    /**
     * Parses the text as an int and checks its range: hours 0 to 24 inclusive, minutes 0 to 59.
     * For example "24" passes as an hour, "60" fails as a minute, and empty or non-numeric text
     * fails the parse and returns false.
     */
    boolean isValidTimePart(String part, boolean hour) {
        try {
            int v = Integer.parseInt(part);
            if (hour) {
                if (v < 0 || v > 24) {
                    return false;
                }
            } else {
                if (v < 0 || v > 59) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public ParsedDateRule getDateRange() {
        return dateRange;
    }

    /**
     * Follows the checkbox alone: unchecked makes the four time fields unfocusable and read-only
     * and greys the labels and spinner. The checkbox itself is not changed, so it can always be
     * switched back on.
     */
    final void updateControls() {
        boolean isEnabled = enableCheckBox.isSelected();
        fromHourField.setFocusable(isEnabled);
        toHourField.setFocusable(isEnabled);
        fromMinuteField.setFocusable(isEnabled);
        toMinuteField.setFocusable(isEnabled);
        fromHourField.setEditable(isEnabled);
        toHourField.setEditable(isEnabled);
        fromMinuteField.setEditable(isEnabled);
        toMinuteField.setEditable(isEnabled);
        fromLabel.setEnabled(isEnabled);
        toLabel.setEnabled(isEnabled);
        rangeLabel.setEnabled(isEnabled);
        intervalLabel.setEnabled(isEnabled);
        intervalSpinner.setEnabled(isEnabled);

    }

}
