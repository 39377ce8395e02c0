/*
 * Modal date picker built from Swing buttons. A header with arrow buttons and month and year
 * labels sits above a 7x7 grid: indexes 0-6 hold weekday names, and 7-48 are day cells that
 * refreshGrid fills with the tail of the previous month, the displayed month and the start of the
 * next. currentDate decides the shown month and the highlighted day, selectedIndex tracks the
 * highlighted cell, and each cell's action command carries its index and date. Picking a cell by
 * mouse or keyboard goes through applySelection, which stores selectedDate and hides the dialog so
 * the caller can read getSelectedDate.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CalendarDialog extends JDialog implements ActionListener {

    /**
     * Gray marks days outside the displayed month, green the weekday names, and light green the
     * header and the highlighted day.
     */
    private static Color grayColor = new Color(100, 100, 100);
    private static Color greenColor = new Color(0, 200, 0);
    private static Color lightGreenColor = new Color(50, 200, 50);

    /**
     * Date whose month is on display and whose day is highlighted; the arrow, today and key
     * listeners change it and then call refreshGrid.
     */
    CalendarDate currentDate = null;
    /**
     * Taken at construction and used to give today's cell a red foreground in whichever month is
     * shown.
     */
    CalendarDate today = null;

    private JLabel monthLabel = null;
    private JLabel yearLabel = null;

    JPanel mainPanel = null;
    JPanel headerPanel = null;
    JPanel dayGridPanel = null;

    /**
     * Result of the last selection; null until a cell is chosen, and also when the chosen cell's
     * date cannot be parsed.
     */
    CalendarDate selectedDate = null;

    String actionCommand = null;

    JButton nextButton = null;
    JButton previousButton = null;

    /**
     * Indeks zaznaczonego przycisku w siatce dni.
     */
    private int selectedIndex = 0;

    CalendarDialog() {

        currentDate = DateFactory.now();
        today = DateFactory.now();
        initComponents();
    }

    CalendarDialog(CalendarDate date) {

        currentDate = date;
        today = DateFactory.now();
        initComponents();
    }

    /**
     * Builds the header, the 49-cell grid and the today button, then fills the grid once.
     * refreshGrid looks cells up by position, so the seven weekday buttons must be added before
     * the 42 day buttons.
     */
    private void initComponents() {

        // Modal, so setVisible(true) blocks the caller until a selection or Escape hides the
        // dialog.
        setModal(true);
        setTitle(FieldMessages.getInstance().getString("JCallendar.Wybor_daty"));
        setBackground(Color.WHITE);
        setSize(new Dimension(210, 170));

        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setPreferredSize(new Dimension(210, 170));
        mainPanel.setBackground(Color.WHITE);

        headerPanel = new JPanel(new GridBagLayout());
        // One row of weekday names plus six rows of day cells.
        dayGridPanel = new JPanel(new GridLayout(7, 7));
        dayGridPanel.setBackground(Color.WHITE);

        monthLabel = new JLabel(FieldMessages.getInstance().getString("JCallendar.Miesiac"));
        yearLabel = new JLabel(FieldMessages.getInstance().getString("JCallendar.Rok"));

        monthLabel.setBackground(lightGreenColor);
        monthLabel.setBackground(lightGreenColor);
        monthLabel.setForeground(Color.WHITE);
        yearLabel.setForeground(Color.WHITE);
        headerPanel.setBackground(lightGreenColor);

        nextButton = new JButton(">");
        nextButton.setBorder(BorderFactory.createEmptyBorder());
        nextButton.setBackground(lightGreenColor);
        nextButton.addActionListener(new ForwardListener(this));
        addKeyNavigation(nextButton);

        previousButton = new JButton("<");
        addKeyNavigation(previousButton);
        previousButton.setBackground(lightGreenColor);
        previousButton.setBorder(BorderFactory.createEmptyBorder());
        previousButton.addActionListener(new BackwardListener(this));

        GridBagConstraints gridBagConstraints = null;

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The arrows get weight 0.25 against 1 for each label, so the labels take most of any
        // extra width.
        gridBagConstraints.weightx = 0.25;
        gridBagConstraints.gridheight = 1;
        headerPanel.add(previousButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.gridheight = 1;
        headerPanel.add(monthLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.gridheight = 1;
        headerPanel.add(yearLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.weightx = 0.25;
        gridBagConstraints.gridheight = 1;
        headerPanel.add(nextButton, gridBagConstraints);

        JButton tmpButton = new JButton(FieldMessages.getInstance().getString("JCallendar.Pn"));
        // Bold version of the default button font, shared by all seven weekday headers.
        Font font = new Font(tmpButton.getFont().getFontName(), Font.BOLD, tmpButton.getFont().getSize());
        tmpButton.setFont(font);
        tmpButton.setVerticalTextPosition(SwingConstants.CENTER);
        tmpButton.setFocusable(false);
        tmpButton.setBorder(BorderFactory.createEmptyBorder());
        tmpButton.setBackground(Color.WHITE);
        tmpButton.setForeground(greenColor);
        dayGridPanel.add(tmpButton);

        tmpButton = new JButton(FieldMessages.getInstance().getString("JCallendar.Wt"));
        tmpButton.setFont(font);
        tmpButton.setVerticalTextPosition(SwingConstants.CENTER);
        tmpButton.setFocusable(false);
        tmpButton.setBorder(BorderFactory.createEmptyBorder());
        tmpButton.setBackground(Color.WHITE);
        tmpButton.setForeground(greenColor);
        dayGridPanel.add(tmpButton);

        tmpButton = new JButton(FieldMessages.getInstance().getString("JCallendar.Sr"));
        tmpButton.setFont(font);
        tmpButton.setVerticalTextPosition(SwingConstants.CENTER);
        tmpButton.setFocusable(false);
        tmpButton.setBorder(BorderFactory.createEmptyBorder());
        tmpButton.setBackground(Color.WHITE);
        tmpButton.setForeground(greenColor);
        dayGridPanel.add(tmpButton);

        tmpButton = new JButton(FieldMessages.getInstance().getString("JCallendar.Cz"));
        tmpButton.setFont(font);
        tmpButton.setVerticalTextPosition(SwingConstants.CENTER);
        tmpButton.setFocusable(false);
        tmpButton.setBorder(BorderFactory.createEmptyBorder());
        tmpButton.setBackground(Color.WHITE);
        tmpButton.setForeground(greenColor);
        dayGridPanel.add(tmpButton);

        tmpButton = new JButton(FieldMessages.getInstance().getString("JCallendar.Pt"));
        tmpButton.setFont(font);
        tmpButton.setVerticalTextPosition(SwingConstants.CENTER);
        tmpButton.setFocusable(false);
        tmpButton.setBorder(BorderFactory.createEmptyBorder());
        tmpButton.setBackground(Color.WHITE);
        tmpButton.setForeground(greenColor);
        dayGridPanel.add(tmpButton);

        tmpButton = new JButton(FieldMessages.getInstance().getString("JCallendar.So"));
        tmpButton.setFont(font);
        tmpButton.setVerticalTextPosition(SwingConstants.CENTER);
        tmpButton.setFocusable(false);
        tmpButton.setBorder(BorderFactory.createEmptyBorder());
        tmpButton.setBackground(Color.WHITE);
        tmpButton.setForeground(greenColor);
        dayGridPanel.add(tmpButton);

        tmpButton = new JButton(FieldMessages.getInstance().getString("JCallendar.N"));
        tmpButton.setFont(font);
        tmpButton.setVerticalTextPosition(SwingConstants.CENTER);
        tmpButton.setFocusable(false);
        tmpButton.setBorder(BorderFactory.createEmptyBorder());
        tmpButton.setBackground(Color.WHITE);
        tmpButton.setForeground(greenColor);
        dayGridPanel.add(tmpButton);

        // 42 day cells (six weeks) fill grid indexes 7-48; the text and action commands set here
        // are placeholders that refreshGrid replaces.
        for (int i = 0; i < 42; i++) {

            JButton dayButton = new JButton(Integer.toString(i));
            dayButton.setVerticalTextPosition(SwingConstants.CENTER);
            dayButton.setFocusable(false);
            dayButton.setBorder(BorderFactory.createEmptyBorder());
            dayButton.setBackground(Color.WHITE);
            dayButton.setActionCommand(Integer.toString(i));
            dayButton.addActionListener(this);
            dayButton.addMouseListener(new ButtonHoverListener(this, dayButton));
            dayGridPanel.add(dayButton);
        }

        JPanel bottomPanel = new JPanel(new FlowLayout());
        bottomPanel.setBackground(Color.WHITE);

        // Shows today's date as yyyy-MM-dd; clicking it moves the grid back to today.
        JButton todayButton = new JButton("Dzi\u015b: " + today.format2("yyyy-MM-dd"));
        todayButton.setFocusable(false);
        todayButton.setBackground(Color.WHITE);
        todayButton.setBorder(BorderFactory.createEmptyBorder());
        todayButton.addActionListener(new TodayListener(this));
        bottomPanel.add(todayButton);

        mainPanel.add(dayGridPanel, BorderLayout.CENTER);
        mainPanel.add(headerPanel, BorderLayout.NORTH);
        mainPanel.add(bottomPanel, BorderLayout.SOUTH);
        this.add(mainPanel);

        refreshGrid(true);
    }

    /**
     * Metoda generująca indeks komórki powyżej
     */
    int getIndexAbove() {

        if (selectedIndex <= 13)
            return selectedIndex - 7;

        return selectedIndex - 7;
    }

    /**
     * Metoda generująca indeks komórki poniżej
     */
    int getIndexBelow() {

        if (selectedIndex >= 42)
            return selectedIndex + 7;

        return selectedIndex + 7;
    }

    /**
     * Metoda generująca indeks komórki po lewej
     */
    int getIndexLeft() {

        if (selectedIndex == 7)
            return selectedIndex - 1;

        return selectedIndex - 1;
    }

    /**
     * Metoda generująca indeks komórki po prawej
     */
    int getIndexRight() {

        if (selectedIndex == 48)
            return selectedIndex + 1;

        return selectedIndex + 1;
    }

    void addKeyNavigation(JButton button) {

        // In initComponents only the two arrow buttons receive this listener, since every other
        // button is made non-focusable.
        button.addKeyListener(new CalendarKeyListener(this));
    }

    /**
     * shift is a target cell index; the value passed to currentDate.setYear is its distance from
     * the highlighted cell, e.g. target 13 from selected 20 gives -7, one row up.
     */
    void shiftDays(int shift) {

        currentDate.setYear(shift - selectedIndex);

        refreshGrid(true);
    }

    /**
     * @param date - Data, dla której zostanie policzony dzień tygodnia
     *             pierwszego dnia jej miesiąca
     */
    int getWeekdayOfMonthStart(CalendarDate date) {

        CalendarDate copy = date.duplicate();

        try {
            copy.setYmd(copy.getYear(), copy.getMonth(), 1);
        } catch (DateException e) {
        }
        return copy.getWeekNumber();
    }

    /**
     * Redraws the labels and all 42 day cells for currentDate's month. With transfer true, every
     * cell background resets to white, and the cell for currentDate's day turns light green and
     * becomes selectedIndex; every shown caller passes true. Any cell whose date is today gets a
     * red foreground.
     */
    void refreshGrid(boolean transfer) {

        monthLabel.setText(currentDate.format2("MMMMMMMMMMMMMMM"));
        yearLabel.setText(currentDate.format2("yyyy"));

        int daysInMonth = currentDate.toCalendar().getActualMaximum(Calendar.DAY_OF_MONTH);

        CalendarDate tmpAbove = currentDate.duplicate();
        CalendarDate tmpBelow = currentDate.duplicate();

        // tmpAbove and tmpBelow supply the year, month and length used for the leading and
        // trailing cells; the values passed are dayOfMonth+5 and daysInMonth-dayOfMonth+5, e.g. 20
        // and 20 for day 15 of a 30-day month.
        tmpAbove.setMonth(tmpAbove.getDayOfMonth() + 5);
        tmpBelow.setYear(daysInMonth - tmpBelow.getDayOfMonth() + 5);

        // liczba dni poprzedniego miesiąca
        int tmpAboveDayMax = tmpAbove.toCalendar().getActualMaximum(Calendar.DAY_OF_MONTH);

        // dzień tygodnia pierwszego dnia miesiąca
        int weekdayStart = getWeekdayOfMonthStart(currentDate);

        // pierwszy wiersz siatki (indeksy 0-6) zajmują nazwy dni tygodnia
        int plainDrawIndexStart = 7;
        int i = 0 + plainDrawIndexStart;

        int uppmostLineIt = 0;

        // Number of leading cells from the month before: weekdayStart-1, or a full row of 7 when
        // it is 1; e.g. 3 gives two cells, at indexes 7 and 8.
        if (weekdayStart == 1)
            uppmostLineIt = 7;
        else
            uppmostLineIt = weekdayStart - 1;

        // końcówka poprzedniego miesiąca
        for (i = plainDrawIndexStart; i < uppmostLineIt + plainDrawIndexStart; i++) {

            int x = i;

            JButton button = (JButton) dayGridPanel.getComponent(x);

            // Counts back from the previous month's last day so the cell just before the first of
            // the month shows that last day; with 31 days and two leading cells, indexes 7 and 8
            // show 30 and 31.
            int dayAbove = tmpAboveDayMax - (uppmostLineIt + plainDrawIndexStart - x - 1);

            CalendarDate buttonDate = null;
            try {

                buttonDate = DateFactory.of(tmpAbove.getYear(), tmpAbove.getMonth(), dayAbove);
            } catch (DateException e) {
            }

            // The command is the cell index padded to two digits, followed by ddMMyyyy, so
            // applySelection reads the index from characters 0-1 and the date from 2-9; indexes
            // reach at most 48.
            if (i < 10)
                button.setActionCommand("0" + Integer.toString(i) + buttonDate.format2("ddMMyyyy"));
            else
                button.setActionCommand(Integer.toString(i) + buttonDate.format2("ddMMyyyy"));

            button.setForeground(grayColor);
            if (transfer)
                button.setBackground(Color.WHITE);

            if (tmpAbove.getYear() == today.getYear() && tmpAbove.getMonth() == today.getMonth()) {

                if (dayAbove == today.getDayOfMonth()) {

                    button.setForeground(Color.RED);
                }
            }

            button.setText(Integer.toString(dayAbove));
        }

        // dni bieżącego miesiąca
        for (int j = 0; j < daysInMonth; j++) {

            // i continues from the first cell after the leading days.
            JButton button = (JButton) dayGridPanel.getComponent(i);
            int currentDay = j + 1;
            button.setForeground(Color.BLACK);
            CalendarDate tmpDate = null;
            try {

                tmpDate = DateFactory.of(currentDate.getYear(), currentDate.getMonth(), currentDay);
            } catch (DateException e) {
            }

            if (i < 10)
                button.setActionCommand("0" + Integer.toString(i) + tmpDate.format2("ddMMyyyy"));
            else
                button.setActionCommand(Integer.toString(i) + tmpDate.format2("ddMMyyyy"));

            if (transfer)
                button.setBackground(Color.WHITE);

            if (currentDate.getYear() == today.getYear() && currentDate.getMonth() == today.getMonth() && currentDay == today.getDayOfMonth()) {

                button.setForeground(Color.RED);
            }

            // The cell for currentDate's day is highlighted and its index stored, so the arrow
            // keys move relative to it.
            if (currentDay == currentDate.getDayOfMonth() && transfer) {

                button.setBackground(lightGreenColor);
                selectedIndex = i;
            }

            i++;
            button.setText(Integer.toString(j + 1));
        }

        // początek następnego miesiąca
        for (int k = i, m = 1; k != 49; k++, m++) {

            // k advances in step with i, so the loop stops after index 48; m numbers the trailing
            // days from 1.
            JButton button = (JButton) dayGridPanel.getComponent(i);
            CalendarDate tmpDate = null;
            try {

                tmpDate = DateFactory.of(tmpBelow.getYear(), tmpBelow.getMonth(), m);
            } catch (DateException e) {
            }

            if (i < 10)
                button.setActionCommand("0" + Integer.toString(i) + tmpDate.format2("ddMMyyyy"));
            else
                button.setActionCommand(Integer.toString(i) + tmpDate.format2("ddMMyyyy"));

            if (transfer)
                button.setBackground(Color.WHITE);

            button.setForeground(grayColor);
            if (tmpBelow.getYear() == today.getYear() && tmpBelow.getMonth() == today.getMonth()) {

                if (m == today.getDayOfMonth()) {

                    button.setForeground(Color.RED);
                }
            }
            i++;
            button.setText(Integer.toString(m));
        }
    }

    /**
     * Applies the date stored in the highlighted cell's action command, as if that cell had been
     * clicked.
     */
    void activateSelected() {

        JButton button = (JButton) dayGridPanel.getComponent(selectedIndex);
        applySelection(button.getActionCommand());
    }

    /**
     * Metoda separująca datę z przekazanego elementu ActionEvent.getActionCommand
     */
    void applySelection(String actionCommand) {

        // The first two characters are the cell index, e.g. "09"; characters 2-9 are the cell's
        // ddMMyyyy, to which currentDate's hours and minutes are appended so the time of day
        // carries over.
        int day = Integer.parseInt(actionCommand.substring(0, 2));

        CalendarDate tmpDate = null;

        try {

            tmpDate = DateFactory.parseWithPattern("ddMMyyyyHHmm", actionCommand.substring(2, 10) + currentDate.format2("HHmm"));
        } catch (DateException e) {
        }

        // The picked index goes to shiftDays, which redraws around its offset from the highlighted
        // cell; picking the highlighted cell itself gives offset 0.
        shiftDays(day);

        setVisible(false);
        // A failed parse leaves tmpDate null, so selectedDate becomes null.
        selectedDate = tmpDate;
    }

    /**
     * Read after the modal dialog closes; null if nothing was chosen, and Escape leaves any
     * earlier value in place.
     */
    public CalendarDate getSelectedDate() {
        return selectedDate;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Clicks on day cells arrive here with the cell's index-and-date action command.
        applySelection(e.getActionCommand());
    }
}
