/*
 * A date input built on a JSpinner with a SpinnerDateModel, whose editor pattern follows the
 * DateFieldKind mode, plus a button that opens a calendar picker. Without a PosWindow host, the
 * panel shows the spinner above a calendar button. With a host, buildLayout replaces that with the
 * spinner and a host-made picker button. setEditable attaches caret, key, mouse and focus helpers.
 * In Date mode, nextSection, previousSection, step and selectSectionAtCaret treat the text as
 * year, month and day at fixed offsets, and normalizeText pads short input before each commit.
 * setDateValue writes the spinner with adjusting raised, then sends the date to the registered
 * DateValueListeners unless ignoreChanges is set.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.BevelBorder;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

/**
 * Pole z pokrętłem umożliwiające wprowadzanie daty również ręcznie,
 * z podziałem na fragmenty: rok, miesiąc, dzień.
 */
public class DateSpinnerField extends JPanel {
    /**
     * Created lazily by getSpinner. getDateValue, setEnabled and the section methods read this
     * field directly; it is non-null after any constructor, because initComponents calls
     * getSpinner.
     */
    JSpinner spinner = null;
    private DateFieldKind mode = DateFieldKind.DateTime;
    private JButton calendarButton = null;
    private KeyboardButton pickerButton = null;
    private String customPattern = null;
    /**
     * When null, the calendar button opens a standalone dialog and buildLayout does nothing.
     * getPickerButton calls methods on it, so it must be set before that.
     */
    PosWindow host = null;

    private List<DateValueListener> listeners = new ArrayList<DateValueListener>();
    boolean editable = true;
    /**
     * When set, the picker and calendar listeners show this component instead of building a new
     * CalendarPanel.
     */
    PickerComponent activeComponent = null;
    /**
     * True only while setDateValue pushes a value into the spinner; the try/finally there resets
     * it even if setValue throws.
     */
    boolean adjusting = false;

    public DateSpinnerField() {
        initComponents();
        setMode(DateFieldKind.DateTime);
    }

    public DateSpinnerField(DateFieldKind mode) {
        this();
        // this() has already applied DateTime; this call replaces the editor with the one for the
        // requested kind.
        setMode(mode);
    }

    public DateSpinnerField(DateFieldKind mode, PosWindow host) {
        this();
        setMode(mode);
        this.host = host;
        // Runs after host is assigned, because buildLayout returns early while host is null.
        buildLayout();
    }
    
    public DateSpinnerField(PosWindow host) {
        this();
        this.host = host;
        buildLayout();
    }

    public void setMode(DateFieldKind mode) {
        this.mode = mode;
        // Custom has no case here, so passing it only records the mode and keeps the current
        // editor; setCustomPattern installs a custom pattern.
        switch (this.mode) {
            case PreciseDateTime:
                getCalendarButton().setVisible(true);
                customPattern = null;
                getSpinner().setEditor(new JSpinner.DateEditor(getSpinner(), "yyyy-MM-dd HH:mm:ss"));    //$NON-NLS-1$
                break;
            case DateTime:
                getCalendarButton().setVisible(true);
                customPattern = null;
                getSpinner().setEditor(new JSpinner.DateEditor(getSpinner(), "yyyy-MM-dd HH:mm"));    //$NON-NLS-1$
                break;
            case Date:
                getCalendarButton().setVisible(true);
                customPattern = null;
                getSpinner().setEditor(new JSpinner.DateEditor(getSpinner(), "yyyy-MM-dd"));          //$NON-NLS-1$
                // A new DateEditor brings a new text field, so the caret and the key, mouse and
                // focus helpers are attached again when editing is on. Only Date mode does this.
                if (editable) {
                    this.setEditable(true);
                }
                break;
            case Time:
                customPattern = null;
                getCalendarButton().setVisible(false);
                getSpinner().setEditor(new JSpinner.DateEditor(getSpinner(), "HH:mm"));          //$NON-NLS-1$
                break;
        }
    }

    public DateFieldKind getMode() {
        return mode;
    }

    public void buildLayout() {
        if (host == null) {
            return;             // bez hosta nie ma czego układać
        }
        // Replaces the default spinner-over-button layout with one SpringLayout row holding the
        // spinner and the host's picker button, so the calendar button leaves the panel.
        setLayout(new SpringLayout());
        removeAll();
        setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        getSpinner().setBorder(BorderFactory.createEmptyBorder());
        add(getSpinner());
        add(getPickerButton());
        SpringLayoutGrid.makeCompactGrid(this, 1, this.getComponentCount(), 0, 0, 0, 0);
    }

    /**
     * Works without a host, keeps the calendar button instead of the picker button, and gives the
     * spinner a grey one-pixel line border.
     */
    public void buildCompactLayout() {
        setLayout(new SpringLayout());
        removeAll();
        getSpinner().setBorder(BorderFactory.createLineBorder(new Color(128, 128, 128), 1));
        add(getSpinner());
        add(getCalendarButton());
        SpringLayoutGrid.makeCompactGrid(this, 1, this.getComponentCount(), 0, 0, 5, 0);
    }

    /**
     * Commits typed text first so the result reflects the editor. If the text does not parse, the
     * trace is printed and the model keeps, and returns, its last valid value.
     */
    public CalendarDate getDateValue() {
        try {
            spinner.commitEdit();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return DateFactory.fromDate((Date) spinner.getValue());
    }

    /**
     * Switches to Custom mode and leaves the calendar button's visibility as the previous mode set
     * it.
     */
    public void setCustomPattern(String pattern) {
        customPattern = pattern;
        mode = DateFieldKind.Custom;
        getSpinner().setEditor(new JSpinner.DateEditor(getSpinner(), customPattern));
    }

    public void setDateValue(CalendarDate date) {
        // A null date is ignored: the spinner is not changed and no listener is notified.
        if (date != null) {
            // daty spoza zakresu 1990-2200 zastępowane są bieżącą
            try {
                // If the comparison throws DateException, the date is used as given.
                if (date.compareDates(DateFactory.of(2200, 1, 1)) > 0) {
                    date = DateFactory.now();
                } else if (date.compareDates(DateFactory.of(1990, 1, 1)) < 0) {
                    date = DateFactory.now();
                }
            } catch (DateException e) {
            }
            adjusting = true;
            try {
                // adjusting stays true only for this write; notifyListeners then runs once with
                // the possibly replaced date.
                getSpinner().setValue(date.toJavaDate());
            } finally {
                adjusting = false;
            }
            notifyListeners(date);
        }
    }

    // pomija powiadomienia, gdy ustawiono setIgnoreChanges(true)
    void notifyListeners(CalendarDate date) {
        if (ignoreChanges) {
            return;
        }
        for (DateValueListener listener : listeners) {
            listener.onDateChanged(date);
        }
    }

    public void setIgnoreChanges(boolean ignore) {
        ignoreChanges = ignore;
    }

    private boolean ignoreChanges = false;    //patrz setIgnoreChanges(), notifyListeners()


    private void initComponents() {
        // Default layout: spinner in the centre and calendar button below. buildLayout and
        // buildCompactLayout clear it with removeAll.
        setSize(128, 33);
        setLayout(new BorderLayout());
        add(getSpinner(), BorderLayout.CENTER);
        add(getCalendarButton(), BorderLayout.SOUTH);
    }

    /**
     * Created once, with the icon chosen by the mode at the first call: the calendar icon for
     * Date, the clock for DateTime and PreciseDateTime (each at size 80 when the icon exists),
     * otherwise the default icon at 35. Needs host to be non-null.
     */
    public KeyboardButton getPickerButton() {
        if (pickerButton == null) {
            if (IconRegistry.calendar != null && mode == DateFieldKind.Date) {
                pickerButton = host.createButtonForSize(IconRegistry.calendar, IconPosition.ICON_ON_TOP, 80);
            } else if (IconRegistry.clock != null && mode == DateFieldKind.DateTime) {
                pickerButton = host.createButtonForSize(IconRegistry.clock, IconPosition.ICON_ON_TOP, 80);
            } else if (IconRegistry.clock != null && mode == DateFieldKind.PreciseDateTime) {
                pickerButton = host.createButtonForSize(IconRegistry.clock, IconPosition.ICON_ON_TOP, 80);
            } else {
                pickerButton = host.createButtonForSize(IconRegistry.defaultIcon, IconPosition.ICON_ON_TOP, 35);
            }
            pickerButton.setBorder(BorderFactory.createEmptyBorder());
            pickerButton.setBorderPainted(false);
            pickerButton.setBackground(Color.WHITE);
            pickerButton.addActionListener(new PickerButtonListener(this));
        }
        return pickerButton;
    }

    public javax.swing.JSpinner getSpinner() {
        if (spinner == null) {
            spinner = new javax.swing.JSpinner();
            spinner.setModel(new javax.swing.SpinnerDateModel());
            // Every value change reaches DateSpinnerChangeListener, including those made by
            // setDateValue and step.
            spinner.addChangeListener(new DateSpinnerChangeListener(this));
        }
        return spinner;
    }

    public javax.swing.JButton getCalendarButton() {
        if (calendarButton == null) {
            calendarButton = new JButton();
            calendarButton.addActionListener(new CalendarActionListener(this));
        }
        return calendarButton;
    }

    /**
     * Also applied to the calendar button and spinner; the picker button keeps the white
     * background set in getPickerButton.
     */
    @Override
    public void setBackground(Color bg) {
        super.setBackground(bg);
        getCalendarButton().setBackground(bg);
        getSpinner().setBackground(bg);
    }

    @Override
    public void setFont(Font f) {
        super.setFont(f);
        getCalendarButton().setFont(f);
        getSpinner().setFont(f);
    }

    @Override
    public void setForeground(Color fg) {
        super.setForeground(fg);
        getCalendarButton().setForeground(fg);
        getSpinner().setForeground(fg);
    }

    @Override
    public Color getBackground() {
        return super.getBackground();
    }

    @Override
    public Font getFont() {
        return super.getFont();
    }

    @Override
    public Color getForeground() {
        return super.getForeground();
    }

    /**
     * spinner is used directly, while both buttons are null-checked because either may never have
     * been created.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        spinner.setEnabled(enabled);
        if (pickerButton != null) {
            pickerButton.setEnabled(enabled);
        }
        if (calendarButton != null) {
            calendarButton.setEnabled(enabled);
        }
    }

    /**
     * No duplicate check: a listener added twice is notified twice, in registration order.
     */
    public void addDateListener(DateValueListener listener) {
        listeners.add(listener);
    }

    /**
     * The section is taken from the caret before normalizeText rewrites the text. The edit is then
     * committed and the selection moves right, wrapping from day (2) back to year (0). Example:
     * caret at 6 gives month, so day 8–10 is selected next.
     */
    public void nextSection() {
        int p = getEditorTextField().getCaretPosition();
        int section = sectionAt(p);
        normalizeText();
        try {
            spinner.commitEdit();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        section++;
        if (section > 2) {
            section = 0;
        }
        selectSection(section);
    }

    /**
     * Mirror of nextSection: moves left, wrapping from year (0) to day (2).
     */
    public void previousSection() {
        int p = getEditorTextField().getCaretPosition();
        int section = sectionAt(p);
        normalizeText();
        try {
            spinner.commitEdit();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        section--;
        if (section < 0) {
            section = 2;
        }
        selectSection(section);
    }

    /**
     * Steps the section under the caret (year, month or day) one unit up and keeps it selected.
     */
    public void increment() {
        step(true);
    }

    /**
     * Steps the section under the caret (year, month or day) one unit down and keeps it selected.
     */
    public void decrement() {
        step(false);
    }

    /**
     * Points the SpinnerDateModel's calendar field at the section under the caret, so getNextValue
     * and getPreviousValue change that unit. Example: caret at 6 in 2024-03-15 gives section 1
     * (MONTH), so up yields 2024-04-15 and 5–7 is reselected.
     */
    private void step(boolean up) {
        int section = sectionAt(getEditorTextField().getCaretPosition());
        normalizeText();
        try {
            spinner.commitEdit();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The min/max clamp keeps the index within the three fields even if sectionAt returned
        // something else.
        if (spinner.getModel() instanceof javax.swing.SpinnerDateModel) {
            int[] fields = { java.util.Calendar.YEAR, java.util.Calendar.MONTH, java.util.Calendar.DAY_OF_MONTH };
            ((javax.swing.SpinnerDateModel) spinner.getModel()).setCalendarField(fields[Math.max(0, Math.min(2, section))]);
        }
        // The model returns null past its start or end bound, and then the date is left as it was.
        Object value = up ? spinner.getNextValue() : spinner.getPreviousValue();
        if (value != null) {
            spinner.setValue(value);
        }
        selectSection(section);
    }

    /**
     * True only while selectSection sets the selection.
     */
    boolean selecting = false;

    /**
     * Helpers are added to the current editor's text field and never removed; passing false only
     * records the flag.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        if (editable) {
            ((JSpinner.DefaultEditor) (getSpinner().getEditor())).getTextField().setCaret(new DateFieldCaret(this));
            DateFieldKeyHandler fp = new DateFieldKeyHandler(this);
            getEditorTextField().addKeyListener(fp);
            getEditorTextField().addMouseListener(new DateFieldMouseHandler(this));
            getEditorTextField().addFocusListener(new EditorFocusListener(this));
        }
    }

    // uzupełnia skrócony rok oraz jednocyfrowy miesiąc i dzień
    final void normalizeText() {
        if (editable) {
            if (getMode() == DateFieldKind.Date) {
                String parts[] = getEditorTextField().getText().split("-");
                // Fewer than three dash-separated parts leaves the text untouched.
                if (parts.length < 3) {
                    return;
                }

                // Short years are completed in sequence: "5" becomes "2015", "24" becomes "2024",
                // "123" becomes "2123". A padded year reaches length 4, so the later checks skip
                // it.
                if (parts[0].length() == 1) {
                    parts[0] = "201" + parts[0];
                }
                if (parts[0].length() == 2) {
                    parts[0] = "20" + parts[0];
                }
                if (parts[0].length() == 3) {
                    parts[0] = "2" + parts[0];
                }

                // Example: 2024-3-7 becomes 2024-03-07.
                if (parts[1].length() == 1) {
                    parts[1] = "0" + parts[1];
                }
                if (parts[2].length() == 1) {
                    parts[2] = "0" + parts[2];
                }
                // Rejoins every part with dashes, including any beyond the third, then drops the
                // trailing dash.
                String t = "";
                for (int i = 0; i < parts.length; i++) {
                    t += parts[i] + "-";
                }
                t = t.substring(0, t.length() - 1);

                getEditorTextField().setText(t);
            }
        }
    }

    /**
     * The fixed offsets follow the yyyy-MM-dd pattern: year 0–4, month 5–7, day 8–10. Other modes
     * and non-editable fields select nothing.
     */
    private void selectSection(int section) {
        if (editable) {
            if (getMode() == DateFieldKind.Date) {
                selecting = true;
                if (section == 0) {
                    getEditorTextField().setSelectionStart(0);
                    getEditorTextField().setSelectionEnd(4);
                }
                if (section == 1) {
                    getEditorTextField().setSelectionStart(5);
                    getEditorTextField().setSelectionEnd(7);
                }
                if (section == 2) {
                    getEditorTextField().setSelectionStart(8);
                    getEditorTextField().setSelectionEnd(10);
                }
                selecting = false;
            }
        }
    }

    /**
     * Selects the section (year, month or day) under the caret of the text.
     */
    void selectSectionAtCaret() {
        selectSection(sectionAt(getEditorTextField().getCaretPosition()));
    }

    /**
     * Positions 0–4 map to year, 5–7 to month and 8–10 to day. Anything else, or any state other
     * than editable Date mode, gives 0.
     */
    private int sectionAt(int pos) {
        if (editable) {
            if (getMode() == DateFieldKind.Date) {
                if (pos < 5) {
                    return 0;
                }
                if (pos < 8) {
                    return 1;
                }
                if (pos < 11) {
                    return 2;
                }
            }
        }
        return 0;
    }

    /**
     * Fetched on each call rather than cached, because setMode and setCustomPattern install new
     * editors with new text fields.
     */
    final JTextField getEditorTextField() {
        return ((JSpinner.DefaultEditor) (getSpinner().getEditor())).getTextField();
    }

    /**
     * Same as getDateValue.
     */
    public CalendarDate getDate() throws DocumentException {
        return getDateValue();
    }
}
