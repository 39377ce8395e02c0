/*
 * Builds its controls when addListener hands it a PanelView, filling them from the schedule's
 * current window. The checkbox enables or disables the four time fields. Save runs store: on
 * success it sets accepted and closes, and on failure it shows an error through the host and stays
 * open. Close, and setModal, only close. A caller reads isAccepted afterwards, because the
 * schedule may already have been changed in place. addListener has to run before store or
 * updateFields, since the fields do not exist until then.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.TimeWindowSchedule;

/**
 * Edits the time window of a TimeWindowSchedule in place: whether it is active and its start and
 * end time as hour and minute. Accept writes the range (or clears it when the window is switched
 * off); closing without accepting leaves the schedule unchanged. The times are read and set the
 * way TimeWindowSchedule itself reads and writes them (toConfigString and its constructor).
 */
class TimeWindowSchedulePanel implements WindowHandle {

    /**
     * Used only to show the invalid-time error.
     */
    private final PosWindow host;
    private final TimeWindowSchedule schedule;
    private PanelView container = null;
    private JCheckBox activeCheckBox;
    private JTextField fromHourField;
    private JTextField fromMinuteField;
    private JTextField toHourField;
    private JTextField toMinuteField;
    /**
     * Set only by a successful Save, so closing by any other route leaves it false.
     */
    private boolean accepted = false;

    /**
     * No components are built here; they stay null until addListener.
     */
    TimeWindowSchedulePanel(PosWindow host, TimeWindowSchedule schedule) {
        this.host = host;
        this.schedule = schedule;
    }

    public TimeWindowSchedule getSchedule() {
        return schedule;
    }

    public boolean isAccepted() {
        return accepted;
    }

    @Override
    public void addListener(PanelView container) {
        this.container = container;
        activeCheckBox = new JCheckBox();
        fromHourField = new JTextField(2);
        fromMinuteField = new JTextField(2);
        toHourField = new JTextField(2);
        toMinuteField = new JTextField(2);

        activeCheckBox.setSelected(schedule.getActive());
        // The fields stay empty when the schedule is inactive or either time is missing, so
        // switching the window on requires typing all four values.
        if (schedule.getActive() && schedule.getStartTime() != null && schedule.getEndTime() != null) {
            // hour and minute as toConfigString reads them
            fromHourField.setText(twoDigits(schedule.getStartTime().getDayOfWeek()));
            fromMinuteField.setText(twoDigits(schedule.getStartTime().getDayOfYear()));
            toHourField.setText(twoDigits(schedule.getEndTime().getDayOfWeek()));
            toMinuteField.setText(twoDigits(schedule.getEndTime().getDayOfYear()));
        }
        activeCheckBox.addActionListener(new ActiveToggle());
        // This runs after the checkbox is set, so an inactive schedule opens with the time fields
        // disabled.
        updateFields();

        JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fields.add(activeCheckBox);
        fields.add(new JLabel(MessagesBundle2.getInstance().getString("TParamBuffor.Od")));
        fields.add(fromHourField);
        fields.add(new JLabel(":"));
        fields.add(fromMinuteField);
        fields.add(new JLabel(MessagesBundle2.getInstance().getString("TParamBuffor.Do")));
        fields.add(toHourField);
        fields.add(new JLabel(":"));
        fields.add(toMinuteField);

        JButton saveButton = new JButton(MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Zapisz"));
        saveButton.addActionListener(new SaveAction());
        JButton closeButton = new JButton(MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Zamknij"));
        closeButton.addActionListener(new CloseAction());
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(saveButton);
        buttons.add(closeButton);

        // The container is expected to use BorderLayout, with the fields in the centre and the
        // buttons below.
        container.getContainer().add(fields, BorderLayout.CENTER);
        container.getContainer().add(buttons, BorderLayout.SOUTH);
    }

    private static String twoDigits(int value) {
        // Values under 10 get a leading zero: 7 gives "07" and 45 gives "45".
        return value < 10 ? "0" + value : "" + value;
    }

    private void updateFields() {
        boolean on = activeCheckBox.isSelected();
        fromHourField.setEnabled(on);
        fromMinuteField.setEnabled(on);
        toHourField.setEnabled(on);
        toMinuteField.setEnabled(on);
    }

    /**
     * Writes the edited window into the schedule. Returns false, and changes nothing, when a time
     * field does not hold a valid hour (0-23) or minute (0-59).
     */
    boolean store() {
        // An unchecked box clears the range whatever the fields hold, even text that is not a
        // number.
        if (!activeCheckBox.isSelected()) {
            schedule.clearRange();
            return true;
        }
        try {
            // Trimming accepts " 9". Text such as "9a" or an empty field throws
            // NumberFormatException, and the method returns false.
            int fromHour = Integer.parseInt(fromHourField.getText().trim());
            int fromMinute = Integer.parseInt(fromMinuteField.getText().trim());
            int toHour = Integer.parseInt(toHourField.getText().trim());
            int toMinute = Integer.parseInt(toMinuteField.getText().trim());
            // The range is checked before any date is built, so 24:00 or 12:60 returns false with
            // the schedule untouched. An end earlier than the start, such as 22:00 to 06:00,
            // passes.
            if (fromHour < 0 || fromHour > 23 || toHour < 0 || toHour > 23
                    || fromMinute < 0 || fromMinute > 59 || toMinute < 0 || toMinute > 59) {
                return false;
            }
            // set the way the TimeWindowSchedule constructor sets a parsed "HH:MM"
            CalendarDate start = DateFactory.now();
            start.setYmdChecked(fromHour, fromMinute, 0);
            CalendarDate end = DateFactory.now();
            end.setYmdChecked(toHour, toMinute, 0);
            schedule.setRange(start, end);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        } catch (DateException ex) {
            return false;
        }
    }

    @Override
    public void close() {
        // view.close() closes the view (see PanelView), which calls this close() again: the field is cleared first.
        PanelView view = container;
        container = null;
        if (view != null) {
            view.close();
        }
    }

    /** Closes without changing the schedule. */
    @Override
    public void setModal(boolean y) {
        close();
    }

    @Override
    public void refresh() {
    }

    @Override
    public Dimension getSize2() {
        // A fixed size for the host to use when it lays out the window.
        return new Dimension(520, 160);
    }

    @Override
    public Point getLocation() {
        // Null leaves the placement to the host.
        return null;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        // True only between addListener and close, because close clears container.
        return container != null;
    }

    @Override
    public boolean isActive() {
        return container != null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public void setResizable2(boolean r) {
    }

    private final class ActiveToggle implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            updateFields();
        }
    }

    private final class SaveAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // On failure the panel stays open with the typed values kept, so the user can correct
            // them.
            if (store()) {
                accepted = true;
                close();
            } else {
                host.showError(MessagesBundle2.getInstance().getString("TLibParamsEditors.Blad"),
                        MessagesBundle2.getInstance().getString("TParamBuffor.Niepoprawny_czas"));
            }
        }
    }

    private final class CloseAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            close();
        }
    }
}
