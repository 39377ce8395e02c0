/*
 * Shows a month grid in a dialog where a date is picked by mouse or by keys, and exposes the
 * chosen date through getSelectedDate. addListener must run first: it picks colours, binds keys,
 * builds the panel once via getMainPanel and fills it via refreshGrid, which needs the label and
 * grid built there. The day buttons and the keyboard listener classes call back into selectIndex,
 * refreshGrid and selectFromCommand. They share displayDate, selectedIndex and the keyBindings
 * that refresh installs on the keyboard. Each day button's action command carries its cell index
 * and date, which selectFromCommand parses to set selectedDate and close the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import static javax.swing.SwingConstants.CENTER;

public class CalendarPanel implements WindowHandle, ActionListener {

    /**
     * The four colours are static, so addListener's reassignment changes them for every instance;
     * components take them only when created or when refreshGrid repaints them.
     */
    private static Color greyTextColor = new Color(100, 100, 100);
    private static Color headerTextColor = new Color(0, 200, 0);
    private static Color panelColor = new Color(50, 200, 50);
    private static Color buttonTextColor = new Color(50, 200, 50);
    private PosWindow factory = null;
    /**
     * Collects the bindings made in bindKeys and getMainPanel; refresh hands this object to the
     * keyboard as its dispatcher.
     */
    private ReceiptKeyBindings keyBindings = new ReceiptKeyBindings();
    private PanelView dialog = null;
    /**
     * Month being shown; its day of month decides which cell refreshGrid highlights.
     */
    CalendarDate displayDate = null;
    /**
     * Read once at construction; cells matching it get red text, and the bottom button shows it.
     */
    CalendarDate today = null;
    private JLabel monthLabel = null;
    JPanel mainPanel = null;
    JPanel headerPanel = null;
    JPanel dayGridPanel = null;
    KeyboardButton nextMonthButton = null;
    KeyboardButton previousMonthButton = null;
    /**
     * Component index in dayGridPanel of the highlighted day, between 7 and 48 once refreshGrid
     * has run with highlighting, and 0, the first weekday label, before that.
     */
    private int selectedIndex = 0;
    /**
     * Set only by selectFromCommand; it stays null until a day is chosen, or when the chosen
     * command fails to parse.
     */
    CalendarDate selectedDate = null;
    Point popupLocation = null;
    Component ownerComponent = null;

    public CalendarPanel(PosWindow factory, CalendarDate displayDate) {
        this.factory = factory;
        this.displayDate = displayDate;
        // today is captured here once and is not refreshed later.
        this.today = DateFactory.now();
    }

    /**
     * Ignores the flag and only closes the dialog; ConfirmKeyListener uses this for the cancel
     * key.
     */
    @Override
    public void setModal(boolean visible) throws ProcessingException {
        dialog.close();
    }

    /**
     * Only resets the factory's keyboard; the dialog, selectedDate and grid state are kept.
     */
    @Override
    public void close() {
        factory.getKeyboard().reset();
    }

    /**
     * Sets the panel up inside the given dialog. Colours come first because getMainPanel reads
     * them when it creates components, then come key bindings, the content and the first grid
     * fill.
     */
    @Override
    public void addListener(PanelView dialog) {
        buttonTextColor = new JButton().getForeground();

        // Under a look and feel whose name contains Substance, header text is black, the panel
        // colour white and grey text follows a disabled text field; otherwise the green defaults
        // are restored.
        if (UIManager.getLookAndFeel().getName().contains("Substance")) {
            headerTextColor = Color.BLACK;
            panelColor = Color.white;
            JTextField box = new JTextField();
            box.setEnabled(false);
            // new Color(int) keeps only the RGB value, giving an opaque plain Color.
            greyTextColor = new Color(box.getDisabledTextColor().getRGB());
        } else {
            headerTextColor = new Color(0, 200, 0);
            panelColor = new Color(50, 200, 50);
            greyTextColor = new Color(100, 100, 100);
        }

        this.dialog = dialog;
        this.dialog.setTitle(FieldMessages.getInstance().getString("JCallendar.Wybor_daty"));

        this.dialog.getContainer().setBackground(Color.WHITE);
        // bindKeys runs before getMainPanel adds the page-up and page-down bindings to the same
        // keyBindings.
        bindKeys();
        // getMainPanel creates components only on its first call, so colours chosen in a later
        // addListener call reach them only through what refreshGrid repaints.
        this.dialog.getContainer().add(getMainPanel());
        // Requires the monthLabel and dayGridPanel created by getMainPanel; passing true also
        // records selectedIndex.
        refreshGrid(true);
    }

    //<editor-fold defaultstate="collapsed" desc="View Stuff">
    protected JPanel getMainPanel() {
        // Built once, and later calls return the same panel. dayGridPanel is a 7 by 7 grid: its
        // first seven components are weekday labels and the remaining 42, indices 7 to 48, are day
        // buttons that refreshGrid reaches through getComponent.
        if (mainPanel == null) {
            mainPanel = new JPanel(new BorderLayout());
            mainPanel.setPreferredSize(new Dimension(280, 226));
            mainPanel.setBackground(Color.WHITE);
            headerPanel = new JPanel(new GridBagLayout());
            dayGridPanel = new JPanel(new GridLayout(7, 7));
            dayGridPanel.setBackground(Color.WHITE);

            // Placeholder text, replaced by refreshGrid on every fill.
            monthLabel = new JLabel("miesiąc");
            monthLabel.setForeground(Color.WHITE);
            monthLabel.setBackground(panelColor);
            monthLabel.setFont(new Font(monthLabel.getFont().getFontName(), Font.PLAIN,
                    monthLabel.getFont().getSize() + 2));
            monthLabel.setHorizontalTextPosition(CENTER);
            headerPanel.setBackground(panelColor);
            // A click runs LastDayListener. The page-down binding goes through
            // NextMonthKeyListener, which clicks this button, so the key and the mouse share one
            // action.
            nextMonthButton = factory.createButtonForSize(KeyIcons.keyArrowRight, IconPosition.ICON_ON_LEFT, 50);
            nextMonthButton.setBorder(BorderFactory.createEmptyBorder());
            nextMonthButton.setBorderPainted(false);
            nextMonthButton.setBackground(panelColor);
            nextMonthButton.addActionListener(new LastDayListener(this));
            nextMonthButton.bindKeys(VirtualKeyRegistry.BTN_PG_DOWN.getKeys(), keyBindings, new NextMonthKeyListener(this), "");
            // Wired the same way: a click runs PreviousMonthListener, and page-up reaches it
            // through PreviousMonthKeyListener clicking the button.
            previousMonthButton = factory.createButtonForSize(KeyIcons.keyArrowLeft, IconPosition.ICON_ON_LEFT, 50);
            previousMonthButton.setBackground(panelColor);
            previousMonthButton.setBorder(BorderFactory.createEmptyBorder());
            previousMonthButton.setBorderPainted(false);
            previousMonthButton.addActionListener(new PreviousMonthListener(this));
            previousMonthButton.bindKeys(VirtualKeyRegistry.BTN_PG_UP.getKeys(), keyBindings, new PreviousMonthKeyListener(this), "");
            // Both arrow buttons are narrowed to 40 pixels and keep their own preferred height.
            previousMonthButton.setPreferredSize(new Dimension(40, previousMonthButton.getPreferredSize().height));
            nextMonthButton.setPreferredSize(new Dimension(40, nextMonthButton.getPreferredSize().height));
            // One constraints object is reused for the three header cells. The arrows fill
            // vertically with weight 0, so the month label's panel, with weight 2, takes all the
            // spare width.
            java.awt.GridBagConstraints grb = new java.awt.GridBagConstraints();
            grb.fill = GridBagConstraints.VERTICAL;
            grb.weightx = 0.0;
            grb.gridheight = 1;

            headerPanel.add(previousMonthButton, grb);
            grb.fill = GridBagConstraints.BOTH;
            grb.weightx = 2.0;
            grb.gridheight = 1;
            JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
            p.setBackground(panelColor);
            p.add(monthLabel);
            headerPanel.add(p, grb);
            grb.fill = GridBagConstraints.VERTICAL;
            grb.weightx = 0.0;
            grb.gridheight = 1;
            headerPanel.add(nextMonthButton, grb);
            // Seven header labels, fetched by key from FieldMessages, fill the first grid row in
            // the order they are added; refreshGrid places each day in a column by that same
            // order.
            JLabel l = new JLabel(FieldMessages.getInstance().getString("JCallendar.Pn"));
            l.setHorizontalAlignment(CENTER);
            // boldFont and ordFont both derive from the first label's default font, two and one
            // points larger.
            Font boldFont = new Font(l.getFont().getFontName(), Font.BOLD, l.getFont().getSize() + 2);
            Font ordFont = new Font(l.getFont().getFontName(), Font.PLAIN, l.getFont().getSize() + 1);
            l.setFont(boldFont);
            l.setVerticalTextPosition(CENTER);
            l.setFocusable(false);
            l.setBorder(BorderFactory.createEmptyBorder());
            l.setBackground(Color.WHITE);
            l.setForeground(headerTextColor);
            dayGridPanel.add(l);
            l = new JLabel(FieldMessages.getInstance().getString("JCallendar.Wt"));
            l.setHorizontalAlignment(CENTER);
            l.setFont(boldFont);
            l.setVerticalTextPosition(CENTER);
            l.setFocusable(false);
            l.setBorder(BorderFactory.createEmptyBorder());
            l.setBackground(Color.WHITE);
            l.setForeground(headerTextColor);
            dayGridPanel.add(l);
            l = new JLabel(FieldMessages.getInstance().getString("JCallendar.Sr"));
            l.setHorizontalAlignment(CENTER);
            l.setFont(boldFont);
            l.setVerticalTextPosition(CENTER);
            l.setFocusable(false);
            l.setBorder(BorderFactory.createEmptyBorder());
            l.setBackground(Color.WHITE);
            l.setForeground(headerTextColor);
            dayGridPanel.add(l);
            l = new JLabel(FieldMessages.getInstance().getString("JCallendar.Cz"));
            l.setHorizontalAlignment(CENTER);
            l.setFont(boldFont);
            l.setVerticalTextPosition(CENTER);
            l.setFocusable(false);
            l.setBorder(BorderFactory.createEmptyBorder());
            l.setBackground(Color.WHITE);
            l.setForeground(headerTextColor);
            dayGridPanel.add(l);
            l = new JLabel(FieldMessages.getInstance().getString("JCallendar.Pt"));
            l.setHorizontalAlignment(CENTER);
            l.setFont(boldFont);
            l.setVerticalTextPosition(CENTER);
            l.setFocusable(false);
            l.setBorder(BorderFactory.createEmptyBorder());
            l.setBackground(Color.WHITE);
            l.setForeground(headerTextColor);
            dayGridPanel.add(l);
            l = new JLabel(FieldMessages.getInstance().getString("JCallendar.So"));
            l.setHorizontalAlignment(CENTER);
            l.setFont(boldFont);
            l.setVerticalTextPosition(CENTER);
            l.setFocusable(false);
            l.setBorder(BorderFactory.createEmptyBorder());
            l.setBackground(Color.WHITE);
            l.setForeground(headerTextColor);
            dayGridPanel.add(l);
            l = new JLabel(FieldMessages.getInstance().getString("JCallendar.N"));
            l.setHorizontalAlignment(CENTER);
            l.setFont(boldFont);
            l.setVerticalTextPosition(CENTER);
            l.setFocusable(false);
            l.setBorder(BorderFactory.createEmptyBorder());
            l.setBackground(Color.WHITE);
            l.setForeground(headerTextColor);
            dayGridPanel.add(l);

            // Initial text and action command are the loop counter, and refreshGrid overwrites
            // both. The buttons are not focusable, so keyboard selection is tracked by
            // selectedIndex rather than by focus.
            for (int i = 0; i < 42; i++) {
                JButton b = new JButton(Integer.toString(i));
                b.setFont(ordFont);
                b.setBorderPainted(false);
                b.setVerticalTextPosition(CENTER);
                b.setFocusable(false);
                b.setBorder(BorderFactory.createEmptyBorder());
                b.setBackground(Color.WHITE);
                b.setActionCommand(Integer.toString(i));
                // Clicks reach actionPerformed, which parses the command that refreshGrid set.
                b.addActionListener(this);
                b.addMouseListener(new DayButtonHoverListener(this, b));
                dayGridPanel.add(b);
            }
            JPanel todayPanel = new JPanel(new FlowLayout());

            todayPanel.setBackground(Color.WHITE);
            // Today's date is written into this text once, when the panel is built.
            JButton b = new JButton(FieldMessages.getInstance().getString("JCallendar.Dzis") + " " + today.format2("yyyy-MM-dd"));
            b.setFocusable(false);

            b.setBackground(Color.WHITE);
            b.setFont(new Font(l.getFont().getFontName(), Font.PLAIN, l.getFont().getSize() + 1));
            b.setBorder(BorderFactory.createEmptyBorder());
            b.addActionListener(new TodayListener2(this));

            todayPanel.add(b);

            mainPanel.add(headerPanel, BorderLayout.NORTH);
            mainPanel.add(dayGridPanel, BorderLayout.CENTER);
            mainPanel.add(todayPanel, BorderLayout.SOUTH);

        }
        return mainPanel;
    }
    //</editor-fold>

    int getPreviousWeekIndex() {
        // Both branches return selectedIndex - 7, one grid row up; for example, 20 gives 13. No
        // lower bound is applied here.
        if (selectedIndex <= 13) {
            return selectedIndex - 7;
        } else {
            return selectedIndex - 7;
        }
    }

    /**
     * Both branches return selectedIndex + 7, one row down; for example, 30 gives 37.
     */
    int getNextWeekIndex() {
        if (selectedIndex >= 42) {
            return selectedIndex + 7;
        } else {
            return selectedIndex + 7;
        }
    }

    /**
     * Both branches return selectedIndex - 1, including from 7, the first day cell.
     */
    int getPreviousDayIndex() {
        if (selectedIndex == 7) {
            return selectedIndex - 1;
        } else {
            return selectedIndex - 1;
        }
    }

    /**
     * Both branches return selectedIndex + 1, including from 48, the last day cell.
     */
    int getNextDayIndex() {
        if (selectedIndex == 48) {
            return selectedIndex + 1;
        } else {
            return selectedIndex + 1;
        }
    }

    /**
     * Each row asks the factory for a button only to register keys into keyBindings with a
     * KeyScope. Cancel closes the dialog, OK picks the highlighted day, up and down move a week,
     * and left and right move a day with no description.
     */
    void bindKeys() {
        factory.createButtonFromIcons(null, null, IconPosition.ICON_ON_LEFT).bindKeys(VirtualKeyRegistry.STD_CANCEL.getKeys(), keyBindings, new ConfirmKeyListener(this), VirtualKeyRegistry.STD_CANCEL.getDescription());
        factory.createButtonFromIcons(null, null, IconPosition.ICON_ON_LEFT).bindKeys(VirtualKeyRegistry.STD_OK.getKeys(), keyBindings, new SelectKeyListener(this), VirtualKeyRegistry.STD_OK.getDescription());
        factory.createButtonFromIcons(null, null, IconPosition.ICON_ON_LEFT).bindKeys(VirtualKeyRegistry.BTN_UP.getKeys(), keyBindings, new PreviousWeekKeyListener(this), VirtualKeyRegistry.BTN_UP.getDescription());
        factory.createButtonFromIcons(null, null, IconPosition.ICON_ON_LEFT).bindKeys(VirtualKeyRegistry.BTN_DOWN.getKeys(), keyBindings, new NextWeekKeyListener(this), VirtualKeyRegistry.BTN_DOWN.getDescription());
        factory.createButtonFromIcons(null, null, IconPosition.ICON_ON_LEFT).bindKeys(VirtualKeyRegistry.BTN_LEFT.getKeys(), keyBindings, new PreviousDayKeyListener(this), "");
        factory.createButtonFromIcons(null, null, IconPosition.ICON_ON_LEFT).bindKeys(VirtualKeyRegistry.BTN_RIGHT.getKeys(), keyBindings, new NextDayKeyListener(this), "");
    }

    /**
     * Passes the target index minus the current one to setYear; for example, 20 from 13 gives 7.
     * refreshGrid then re-derives selectedIndex from displayDate's day instead of using index
     * directly.
     */
    void selectIndex(int index) {
        displayDate.setYear(index - selectedIndex);
        refreshGrid(true);
    }

    /**
     * Moves a duplicate of d to day 1 of its month and returns its getWeekNumber value, which
     * refreshGrid treats as the weekday of that first day. A DateException from setYmd is
     * swallowed, leaving the duplicate on its original day.
     */
    int getWeekdayOffset(CalendarDate d) {
        CalendarDate dayOne = d.duplicate();
        try {
            dayOne.setYmd(dayOne.getYear(), dayOne.getMonth(), 1);
        } catch (DateException ex) {
        }

        return dayOne.getWeekNumber();
    }

    /**
     * Fills the day grid with the end of the previous month, the displayed month
     * and the start of the next month. Each button's action command is its two-digit
     * cell index followed by the date as ddMMyyyy.
     */
    void refreshGrid(boolean highlightSelected) {
        // Everything after the first letter is lower-cased, so an all-capital month name keeps
        // only its initial capital.
        String s = displayDate.format2("MMMMMMMMMMMMMMM yyyy");
        s = s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
        monthLabel.setText(s);
        // Length of the shown month, 28 to 31, bounds the middle loop.
        int daysInMonth = displayDate.toCalendar().getActualMaximum(Calendar.DAY_OF_MONTH);
        // The two duplicates supply the year and month for the leading and trailing cells;
        // prevMonth also gives previousMonthDays, the last day number that the leading cells count
        // back from.
        CalendarDate prevMonth = displayDate.duplicate();
        CalendarDate nextMonth = displayDate.duplicate();
        prevMonth.setMonth(prevMonth.getDayOfMonth() + 5);
        nextMonth.setYear(daysInMonth - nextMonth.getDayOfMonth() + 5);
        int previousMonthDays = prevMonth.toCalendar().getActualMaximum(Calendar.DAY_OF_MONTH);
        int dayOfWeek = getWeekdayOffset(displayDate);
        int i = 7;
        int cellIndex = 0;
        int dayCount = 0;
        // Cell indices start at 7 so that the weekday label row is skipped.
        cellIndex += i;

        // Maps the getWeekdayOffset value to the number of leading cells: 1 becomes 7, a full row,
        // and any other value n gives n - 1, so 3 gives 2.
        if (dayOfWeek == 1) {
            dayOfWeek = 7;
        } else {
            dayOfWeek--;
        }

        // i becomes the index of the shown month's first day. For example, previousMonthDays 30
        // with 2 leading cells gives i = 9, so cell 7 shows 29 and cell 8 shows 30.
        for (i += dayOfWeek; cellIndex < i; cellIndex++) {
            dayCount++;
            JButton b = (JButton) dayGridPanel.getComponent(cellIndex);
            int day = previousMonthDays - ((i - cellIndex - 1));
            CalendarDate cal = null;
            try {
                // A DateException leaves cal null, and the format2 call below then throws.
                cal = DateFactory.of(prevMonth.getYear(), prevMonth.getMonth(), day);
            } catch (DateException ex) {
            }

            // Zero-padding affects only indices 7 to 9, since day cells start at 7;
            // selectFromCommand reads characters 0 to 2 and 2 to 10 of this layout.
            if (cellIndex < 10) {
                b.setActionCommand("0" + Integer.toString(cellIndex) + cal.format2("ddMMyyyy"));
            } else {
                b.setActionCommand(Integer.toString(cellIndex) + cal.format2("ddMMyyyy"));
            }
            b.setForeground(greyTextColor);

            // When highlightSelected is false, backgrounds, including any highlight, are left as
            // they were.
            if (highlightSelected) {
                b.setBackground(Color.WHITE);
            }

            // Today's day gets red text even when it falls in a greyed leading cell.
            if (prevMonth.getYear() == today.getYear() && prevMonth.getMonth() == today.getMonth()
                    && day == today.getDayOfMonth()) {
                b.setForeground(Color.RED);
            }
            b.setText(Integer.toString(day));
        }

        // The shown month fills consecutive cells, continuing from where the leading loop left
        // cellIndex.
        for (i = 0; i < daysInMonth; i++) {
            JButton b = (JButton) dayGridPanel.getComponent(cellIndex);
            int day = i + 1;
            CalendarDate cal = null;
            try {
                cal = DateFactory.of(displayDate.getYear(), displayDate.getMonth(), day);
            } catch (DateException ex) {
            }

            if (cellIndex < 10) {
                b.setActionCommand("0" + Integer.toString(cellIndex) + cal.format2("ddMMyyyy"));
            } else {
                b.setActionCommand(Integer.toString(cellIndex) + cal.format2("ddMMyyyy"));
            }

            if (highlightSelected) {
                b.setBackground(Color.WHITE);
            }

            b.setForeground(buttonTextColor);


            if (displayDate.getYear() == today.getYear() && displayDate.getMonth() == today.getMonth()
                    && day == today.getDayOfMonth()) {
                b.setForeground(Color.RED);
            }

            // Only the cell matching displayDate's day gets panelColor and becomes selectedIndex,
            // and only when highlighting.
            if (day == displayDate.getDayOfMonth() && highlightSelected) {
                b.setBackground(panelColor);
                selectedIndex = cellIndex;
            }
            cellIndex++;
            b.setText(Integer.toString(i + 1));
        }

        int day = 1;
        // Trailing cells count up from 1 until index 48, the last component, is filled; their
        // number is whatever the 42 cells leave after the leading and month cells.
        while (cellIndex != 49) {
            JButton b = (JButton) dayGridPanel.getComponent(cellIndex);
            CalendarDate cal = null;
            try {
                cal = DateFactory.of(nextMonth.getYear(), nextMonth.getMonth(), day);
            } catch (DateException ex) {
            }

            if (cellIndex < 10) {
                b.setActionCommand("0" + Integer.toString(cellIndex) + cal.format2("ddMMyyyy"));
            } else {
                b.setActionCommand(Integer.toString(cellIndex) + cal.format2("ddMMyyyy"));
            }

            if (highlightSelected) {
                b.setBackground(Color.WHITE);
            }
            b.setForeground(greyTextColor);

            if (nextMonth.getYear() == today.getYear() && nextMonth.getMonth() == today.getMonth()
                    && day == today.getDayOfMonth()) {
                b.setForeground(Color.RED);
            }

            cellIndex++;
            b.setText(Integer.toString(day));
            day++;
        }
    }

    @Override
    public Component getContentComponent() {
        // Returns the highlighted day button, or the first weekday label if no highlighting
        // refresh has run yet.
        return dayGridPanel.getComponent(selectedIndex);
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
        return false;
    }

    @Override
    public Dimension getSize2() {
        // Preferred size of the dialog container, with 30 pixels added to the height.
        Dimension d = dialog.getContainer().getPreferredSize();
        d.height += 30;
        return d;
    }

    @Override
    public void setResizable2(boolean resizable) {
    }

    @Override
    public void refresh() {
        // Installs keyBindings as the keyboard dispatcher, which makes the bindings from bindKeys
        // and getMainPanel take effect.
        factory.getKeyboard().setDispatcher(keyBindings);
    }

    /**
     * Runs the same path as a mouse click on the highlighted cell, using the command that
     * refreshGrid stored on it.
     */
    void activateSelected() {
        JButton b = (JButton) dayGridPanel.getComponent(selectedIndex);
        selectFromCommand(b.getActionCommand());
    }

    /**
     * The two-digit prefix is the component index, and adding 7 gives the value passed to
     * selectIndex; for example, a prefix of 12 gives 19.
     */
    void selectFromCommand(String command) {
        int index = Integer.parseInt(command.substring(0, 2)) + 7;
        CalendarDate selectedDate = null;
        try {
            // The date digits are joined with displayDate's HHmmss, so the parsed date carries
            // that time of day. A parse failure leaves the local null, so getSelectedDate then
            // returns null.
            selectedDate = DateFactory.parseWithPattern("ddMMyyyyHHmmss", command.substring(2, 10) + displayDate.format2("HHmmss"));
        } catch (DateException ex) {
        }

        // selectIndex runs and redraws before the field is assigned; the local variable shadows
        // the field.
        selectIndex(index);
        this.selectedDate = selectedDate;
        // Every selection ends here, so a single click or a single OK press closes the dialog.
        dialog.close();
    }

    public CalendarDate getSelectedDate() {
        return selectedDate;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Day buttons arrive here with the command set by refreshGrid.
        selectFromCommand(e.getActionCommand());
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        // Returns the component given to setOwner, or null until it is called.
        return ownerComponent;
    }

    public void setOwner(Component owner) {
        this.ownerComponent = owner;
    }
}
