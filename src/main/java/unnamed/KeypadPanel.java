/*
 * Builds an on-screen numeric keypad as a JPanel with a GridBagLayout and routes its presses to
 * the component it currently targets. Each key button, and the optional OK and cancel buttons,
 * reads the icon source, size, font, border and orientation fields while buildLayout runs, so the
 * constructors set those fields first. setComponent chooses the focus listener the buttons report
 * to: a ForwardingKeyListener for NumericField2 targets, otherwise the default listener.
 * handleKeyOn turns a key into a click on its button, and dispatchKey delivers synthetic key
 * events to a component, with its own handling of backspace.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

class KeypadPanel implements KeyNavigable {

    /**
     * Supplies every button icon; the button constructors call it during buildLayout, so it must
     * be set before that.
     */
    KeyIconProvider2 imageSource;
    /* komponent docelowy klawiatury */
    Component focusedComponent;
    /* listener aktualnego komponentu docelowego */
    EditListener focusListener;
    /* domyślny listener */
    EditListener defaultListener;
    /* czy wyświetlać przycisk Ok */
    protected boolean showOkButton = true;
    /* czy wyświetlać przycisk Anuluj */
    protected boolean showCancelButton = true;
    /* klawiatura ma być pionowa */
    protected boolean vertical = false;
    /**
     * Created in the constructors, filled by buildLayout and handed out by getComponent.
     */
    protected JPanel panel;

    /* pierwotna edytowalność komponentu tekstowego */
    private boolean editable = true;
    /* pierwotna możliwość uzyskania focusu przez komponent tekstowy */
    private boolean focusable = true;

    /*
     * Wysokość ikon
     */
    int iconSize = 100;
    /*
     * Czy przyciski mają mieć obrys
     */
    boolean borderPainted = true;
    /**
     * Czcionka klawiatury
     */
    Font font = null;

    @Override
    public Component getComponent() {
        return panel;
    }

    /*
     * Przyciski klawiatury numerycznej, indeksowane wartością getButtonCode.
     *
     * Rozłożenie na panelu (kolumny 0 - 5, wiersze 0 - 3):
     *
     *     C  7 8 9
     *        4 5 6
     *   A    1 2 3 O
     *   A 00 0   . O
     *
     * A - Anuluj, O - Ok.
     * W układzie pionowym Anuluj zajmuje kolumny 1 - 2,
     * a Ok kolumny 3 - 4 w wierszu 4.
     */
    protected KeyButton2 buttons[] = new KeyButton2[14];
    /**
     * Null when showOkButton is false; handleKeyOn and setActive check for that before using it.
     */
    protected OkButtonHolder okButton;
    /**
     * Null when showCancelButton is false, and checked the same way as okButton.
     */
    protected CancelButtonHolder cancelButton;

    /**
     * Konstruktor klawiatury <p />
     *
     * @param listener obiekt nasłuchujący
     * @param component komponent docelowy
     * @param showOkButton czy pokazać przycisk OK
     * @param showCancelButton czy pokazać przycisk Cancell
     * @param vertical czy klawiatura pionowa
     * @param iconSize wysokość ikony
     * @param imageSource źródło obrazków przycisków
     * @param font czcionka przycisków
     */
    KeypadPanel(
            EditListener listener,
            Component component,
            boolean showOkButton,
            boolean showCancelButton,
            boolean vertical,
            int iconSize,
            KeyIconProvider2 imageSource,
            Font font)
            throws PanelException {
        super();
        this.okButton = null;
        this.cancelButton = null;
        this.font = font;
        this.imageSource = imageSource;
        this.iconSize = iconSize;
        this.defaultListener = listener;
        this.focusListener = null;
        // setComponent runs while focusListener is still null, so a NumericField2 target always
        // gets a new ForwardingKeyListener and any other target gets the default listener.
        setComponent(component);
        this.showCancelButton = showCancelButton;
        this.showOkButton = showOkButton;
        // vertical, font, iconSize and imageSource must hold their final values here, because
        // buildLayout constructs every button and both holders read them.
        this.vertical = vertical;
        /* stworzenie panelu pomocniczego */
        this.panel = new JPanel();
        /* stworzenie rozłożenia w panelu */
        buildLayout();
    }

    /**
     * Konstruktor klawiatury <p />
     *
     * @param listener obiekt nasłuchujący
     * @param component komponent docelowy
     * @param showOkButton czy pokazać przycisk OK
     * @param showCancelButton czy pokazać przycisk Cancell
     * @param vertical czy klawiatura pionowa
     * @param iconSize wysokość ikony
     * @param imageSource źródło obrazków przycisków
     * @param font czcionka przycisków
     * @param borderPainted czy rysować obrys przycisków
     */
    KeypadPanel(
            EditListener listener,
            Component component,
            boolean showOkButton,
            boolean showCancelButton,
            boolean vertical,
            int iconSize,
            KeyIconProvider2 imageSource,
            Font font,
            boolean borderPainted)
            throws PanelException {
        super();
        this.okButton = null;
        this.cancelButton = null;
        this.font = font;
        // The only difference from the first constructor, where borderPainted keeps its initial
        // true.
        this.borderPainted = borderPainted;
        this.imageSource = imageSource;
        this.iconSize = iconSize;
        this.defaultListener = listener;
        this.focusListener = null;
        setComponent(component);
        this.showCancelButton = showCancelButton;
        this.showOkButton = showOkButton;
        this.vertical = vertical;
        /* stworzenie panelu pomocniczego */
        this.panel = new JPanel();
        /* stworzenie rozłożenia w panelu */
        buildLayout();
    }

    /*
     * Rozmieszcza przyciski klawiatury na panelu.
     * @throws PanelException gdy nie uda się utworzyć przycisku.
     */
    protected void buildLayout()
            throws PanelException {
        // All four margin values stay 0, so every button gets zero insets; a fresh Insets is built
        // from them for each button.
        int iInset = 0;
        int j = 0;
        int k = 0;
        int vInset = 0;
        Insets margin = null;

        // GridBagLayout copies the constraints on each add, so the single GridBagConstraints c can
        // be changed and reused for every button.
        this.panel.setLayout(new GridBagLayout());
        /* parametry do rozłożenia przycisków numerycznych */
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;

        // Cancel position: a vertical keypad puts it in row 4, columns 1 - 2, below the digits; a
        // horizontal one puts it in column 0, rows 2 - 3, left of the two bottom digit rows.
        if (vertical) {
            c.gridx = 1;
            c.gridy = 4;
            c.gridheight = 1;
            c.gridwidth = 2;
        } else {
            c.gridx = 0;
            c.gridy = 2;
            c.gridheight = 2;
            c.gridwidth = 1;
        }
        // VERTICAL fill lets the cancel button stretch over the height of its area, which spans
        // two rows in the horizontal layout.
        c.fill = GridBagConstraints.VERTICAL;
        margin = new Insets(iInset, j, k, vInset);
        c.insets = margin;
        c.anchor = GridBagConstraints.LINE_START;
        // The constraints are set even when cancel is hidden; the reset below undoes them either
        // way.
        if (this.showCancelButton) {
            this.cancelButton = new CancelButtonHolder(this);
            this.panel.add(this.cancelButton.getButton(), c);
        }

        // Back to single, unstretched cells before the digit keys are added.
        c.fill = GridBagConstraints.NONE;
        c.gridheight = 1;
        c.gridwidth = 1;
        /* klawisz c umieszczony w gornym rzędzie */
        KeyButton2 kbButton = new KeyButton2(this, KeyboardKey2.CLEAR);
        c.weightx = 0.0;
        c.gridx = 1;
        c.gridy = 0;
        margin = new Insets(iInset, j, k, vInset);
        c.insets = margin;
        c.anchor = GridBagConstraints.LINE_START;
        this.panel.add(kbButton.getButton(), c);

        /* 7 */
        kbButton = new KeyButton2(this, KeyboardKey2.SEVEN);
        c.weightx = 0.0;
        c.gridx = 2;
        c.gridy = 0;
        margin = new Insets(iInset, j, k, vInset);
        c.insets = margin;
        c.anchor = GridBagConstraints.LINE_START;
        this.panel.add(kbButton.getButton(), c);
        /* 8 */
        kbButton = new KeyButton2(this, KeyboardKey2.EIGHT);
        c.weightx = 0.0;
        c.gridx = 3;
        c.gridy = 0;
        margin = new Insets(iInset, j, k, vInset);
        c.insets = margin;
        c.anchor = GridBagConstraints.LINE_START;
        this.panel.add(kbButton.getButton(), c);
        /* 9 */
        kbButton = new KeyButton2(this, KeyboardKey2.NINE);
        c.weightx = 0.0;
        c.gridx = 4;
        c.gridy = 0;
        margin = new Insets(iInset, j, k, vInset);
        c.insets = margin;
        c.anchor = GridBagConstraints.LINE_START;
        this.panel.add(kbButton.getButton(), c);
        /* 4 */
        kbButton = new KeyButton2(this, KeyboardKey2.FOUR);
        c.weightx = 0.0;
        // The second and third digit rows start at column 2, so column 1 holds only C in row 0 and
        // 00 in row 3.
        c.gridx = 2;
        c.gridy = 1;
        margin = new Insets(iInset, j, k, vInset);
        c.insets = margin;
        c.anchor = GridBagConstraints.LINE_START;
        this.panel.add(kbButton.getButton(), c);
        /* 5 */
        kbButton = new KeyButton2(this, KeyboardKey2.FIVE);
        c.weightx = 0.0;
        c.gridx = 3;
        c.gridy = 1;
        margin = new Insets(iInset, j, k, vInset);
        c.insets = margin;
        c.anchor = GridBagConstraints.LINE_START;
        this.panel.add(kbButton.getButton(), c);
        /* 6 */
        kbButton = new KeyButton2(this, KeyboardKey2.SIX);
        c.weightx = 0.0;
        c.gridx = 4;
        c.gridy = 1;
        margin = new Insets(iInset, j, k, vInset);
        c.insets = margin;
        c.anchor = GridBagConstraints.LINE_START;
        this.panel.add(kbButton.getButton(), c);
        /* 1 */
        kbButton = new KeyButton2(this, KeyboardKey2.ONE);
        c.weightx = 0.0;
        c.gridx = 2;
        c.gridy = 2;
        margin = new Insets(iInset, j, k, vInset);
        c.insets = margin;
        c.anchor = GridBagConstraints.LINE_START;
        this.panel.add(kbButton.getButton(), c);
        /* 2 */
        kbButton = new KeyButton2(this, KeyboardKey2.TWO);
        c.weightx = 0.0;
        c.gridx = 3;
        c.gridy = 2;
        margin = new Insets(iInset, j, k, vInset);
        c.insets = margin;
        c.anchor = GridBagConstraints.LINE_START;
        this.panel.add(kbButton.getButton(), c);
        /* 3 */
        kbButton = new KeyButton2(this, KeyboardKey2.THREE);
        c.weightx = 0.0;
        c.gridx = 4;
        c.gridy = 2;
        margin = new Insets(iInset, j, k, vInset);
        c.insets = margin;
        c.anchor = GridBagConstraints.LINE_START;
        this.panel.add(kbButton.getButton(), c);
        /* 00 */
        kbButton = new KeyButton2(this, KeyboardKey2.DOUBLEZERO);
        c.weightx = 0.0;
        c.gridx = 1;
        c.gridy = 3;
        margin = new Insets(iInset, j, k, vInset);
        c.insets = margin;
        c.anchor = GridBagConstraints.LINE_START;
        this.panel.add(kbButton.getButton(), c);
        /* 0 */
        kbButton = new KeyButton2(this, KeyboardKey2.ZERO);
        c.weightx = 0.0;
        c.gridx = 2;
        c.gridy = 3;
        // The 0 key spans columns 2 - 3 and widens to fill them; fill and width are reset right
        // after so the decimal point key gets one ordinary cell.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 2;
        margin = new Insets(iInset, j, k, vInset);
        c.insets = margin;
        c.anchor = GridBagConstraints.LINE_START;
        this.panel.add(kbButton.getButton(), c);
        c.fill = GridBagConstraints.NONE;
        c.gridwidth = 1;
        /* . */
        kbButton = new KeyButton2(this, KeyboardKey2.DECIMALPOINT);
        c.weightx = 0.0;
        // The decimal point takes column 4 of the bottom row, just after the two-column 0.
        c.gridx = 4;
        c.gridy = 3;
        margin = new Insets(iInset, j, k, vInset);
        c.insets = margin;
        c.anchor = GridBagConstraints.LINE_START;
        this.panel.add(kbButton.getButton(), c);
        c.weightx = 0.0;
        // OK position mirrors cancel: row 4, columns 3 - 4 when vertical, or column 5, rows 2 - 3
        // at the right edge when horizontal.
        if (vertical) {
            c.gridx = 3;
            c.gridy = 4;
            c.gridheight = 1;
            c.gridwidth = 2;
        } else {
            c.gridx = 5;
            c.gridy = 2;
            c.gridheight = 2;
            c.gridwidth = 1;
        }
        c.fill = GridBagConstraints.VERTICAL;
        margin = new Insets(iInset, j, k, vInset);
        c.insets = margin;
        // Anchored to the bottom end of its area, while cancel was anchored at the line start.
        c.anchor = GridBagConstraints.LAST_LINE_END;
        if (this.showOkButton) {
            this.okButton = new OkButtonHolder(this);
            this.panel.add(this.okButton.getButton(), c);
        }
        c.fill = GridBagConstraints.NONE;
        c.gridheight = 1;
    } // buildLayout

    /*
     * Napis odpowiadający klawiszowi
     */
    String getLabel(KeyboardKey2 code) {
        // Keys not listed, such as OK and CANCEL, fall through to the default and get the empty
        // string.
        String reply = "";

        switch (code) {
            case CLEAR:
                reply = "C";
                break;
            case ZERO:
                reply = "0";
                break;
            case ONE:
                reply = "1";
                break;
            case TWO:
                reply = "2";
                break;
            case THREE:
                reply = "3";
                break;
            case FOUR:
                reply = "4";
                break;
            case FIVE:
                reply = "5";
                break;
            case SIX:
                reply = "6";
                break;
            case SEVEN:
                reply = "7";
                break;
            case EIGHT:
                reply = "8";
                break;
            case NINE:
                reply = "9";
                break;
            case DOUBLEZERO:
                reply = "00";
                break;
            case DECIMALPOINT:
                reply = ".";
                break;
            case PLUS:
                reply = "+";
                break;
            default:
                break;
        }

        return reply;
    } /* getLabel */

    /*
     * Indeks przycisku w tablicy buttons
     */
    final int getButtonCode(KeyboardKey2 code) throws PanelException {
        // Digits map to their own value, 00 to 10, C to 11, the decimal point to 12 and PLUS to
        // 13, covering all 14 slots of buttons; any other key, such as OK or CANCEL, throws
        // PanelException.
        int reply = 0;

        // A null key makes the switch throw NullPointerException, not PanelException.
        switch (code) {
            case CLEAR:
                reply = 11;
                break;
            case ZERO:
                reply = 0;
                break;
            case ONE:
                reply = 1;
                break;
            case TWO:
                reply = 2;
                break;
            case THREE:
                reply = 3;
                break;
            case FOUR:
                reply = 4;
                break;
            case FIVE:
                reply = 5;
                break;
            case SIX:
                reply = 6;
                break;
            case SEVEN:
                reply = 7;
                break;
            case EIGHT:
                reply = 8;
                break;
            case NINE:
                reply = 9;
                break;
            case DOUBLEZERO:
                reply = 10;
                break;
            case DECIMALPOINT:
                reply = 12;
                break;
            // Slot 13 is reserved for PLUS, but buildLayout creates no PLUS button, so this slot
            // stays null.
            case PLUS:
                reply = 13;
                break;
            default:
                throw new PanelException("");
        }

        return reply;
    } /* getButtonCode */

    /*
     * Ikona odpowiadająca klawiszowi
     */
    final KeyboardKey getIconName(KeyboardKey2 code) {
        KeyboardKey reply;

        // Unlisted keys fall back to the NUM_COMMA icon instead of failing, unlike getButtonCode.
        switch (code) {
            case CLEAR:
                reply = KeyboardKey.NUM_C;
                break;
            case ZERO:
                reply = KeyboardKey.NUM_0;
                break;
            case ONE:
                reply = KeyboardKey.NUM_1;
                break;
            case TWO:
                reply = KeyboardKey.NUM_2;
                break;
            case THREE:
                reply = KeyboardKey.NUM_3;
                break;
            case FOUR:
                reply = KeyboardKey.NUM_4;
                break;
            case FIVE:
                reply = KeyboardKey.NUM_5;
                break;
            case SIX:
                reply = KeyboardKey.NUM_6;
                break;
            case SEVEN:
                reply = KeyboardKey.NUM_7;
                break;
            case EIGHT:
                reply = KeyboardKey.NUM_8;
                break;
            case NINE:
                reply = KeyboardKey.NUM_9;
                break;
            case DOUBLEZERO:
                reply = KeyboardKey.NUM_00;
                break;
            case DECIMALPOINT:
                reply = KeyboardKey.NUM_COMMA;
                break;
            case PLUS:
                reply = KeyboardKey.ALPHA_PLUS;
                break;
            default:
                reply = KeyboardKey.NUM_COMMA;
                break;
        }

        return reply;
    } /* getIconName */

    /**
     * Przekazuje przycisk klawiatury
     *
     * @param comp okno docelowe
     * @param e przycisk klawiatury
     */
    void dispatchKey(Component comp, SyntheticKeyEvent e) {
        int position;
        String content;

        // JFormattedTextField is tested first because it is also a JTextComponent; for it,
        // backspace clears the whole text instead of removing one character.
        if (comp instanceof JFormattedTextField) {
            if ((e.getKeyCode() == KeyEvent.VK_BACK_SPACE)) {
                ((JFormattedTextField) comp).setText("");
            } else {
                comp.dispatchEvent(e);
            } /* else */
        } else {
            if (comp instanceof JTextComponent) {
                if ((e.getKeyCode() == KeyEvent.VK_BACK_SPACE)) {
                    // Backspace removes the character before the caret, e.g. "1234" with caret 2
                    // becomes "134" with caret 1; an empty text or a caret at 0 leaves it
                    // unchanged.
                    position = ((JTextComponent) comp).getCaretPosition();
                    content = ((JTextComponent) comp).getText();
                    if ((content.length() > 0) && (position > 0)) {
                        ((JTextComponent) comp).setText(
                                content.substring(0, position - 1) + content.substring(position));
                        ((JTextComponent) comp).setCaretPosition(position - 1);
                    }
                } else {
                    ((JTextComponent) comp).setEditable(true);
                    ((JTextComponent) comp).setFocusable(true);
                    // The component is made editable and focusable only while the event is
                    // dispatched, then set back to the values setComponent saved from the target,
                    // so a read-only field still takes keypad input.
                    comp.dispatchEvent(e);
                    ((JTextComponent) comp).setEditable(editable);
                    ((JTextComponent) comp).setFocusable(focusable);
                }
            } else {
                // Components that are not text components get the event as it is.
                comp.dispatchEvent(e);
            } /* else */
        } /* else */
    } /* dispatchKey */

    /**
     * obsługa klawisza
     *
     * @param keycell klawisz
     * @param event zdarzenie klawiatury
     * @return czy klawisz został obsłużony
     */
    @Override
    public boolean handleKeyOn(KeyboardKey2 keycell, KeyEvent event) {
        // When CompositeKeyPanel.shouldHandle accepts the event, the key is reported as handled
        // without clicking anything.
        if (CompositeKeyPanel.shouldHandle(event)) {
            return true;
        }// if
        try {
            switch (keycell) {
                case CLEAR:
                case ZERO:
                case ONE:
                case TWO:
                case THREE:
                case FOUR:
                case FIVE:
                case SIX:
                case SEVEN:
                case EIGHT:
                case NINE:
                case DECIMALPOINT:
                case DOUBLEZERO:
                case PLUS:
                    // doClick fires the button's action listeners as if it were pressed; a key
                    // whose slot holds no button, such as PLUS, raises an exception that the catch
                    // below turns into false.
                    buttons[this.getButtonCode(keycell)].getButton().doClick();
                    break;
                // OK and CANCEL report true even when their button is hidden and nothing is
                // clicked.
                case OK:
                    if (this.okButton != null) {
                        this.okButton.getButton().doClick();
                    }
                    break;
                case CANCEL:
                    if (this.cancelButton != null) {
                        this.cancelButton.getButton().doClick();
                    }
                    break;
                default:
                    return false;
            }
            return true;
        } catch (Exception exception) {
        }// catch

        // Reached only when the switch threw; any exception from getButtonCode or from the click
        // ends as false.
        return false;
    } /* handleKeyOn */

    /**
     * obsługa klawisza
     *
     * @param event zdarzenie klawstury
     * @return true czy klawa została przejęta czy nie.
     */
    @Override
    public boolean handleKey(KeyEvent event) {
        if (event instanceof SyntheticKeyEvent) {
            return false;
        } else {
            return true;
        } /* else */
    }

    @Override
    public KeyboardKey2[] getCells() {
        // The 13 keys every keypad has, in the order they are returned; PLUS is not among them.
        KeyboardKey2[] locals = new KeyboardKey2[]{
            KeyboardKey2.ZERO,
            KeyboardKey2.DOUBLEZERO,
            KeyboardKey2.ONE,
            KeyboardKey2.TWO,
            KeyboardKey2.THREE,
            KeyboardKey2.FOUR,
            KeyboardKey2.FIVE,
            KeyboardKey2.SIX,
            KeyboardKey2.SEVEN,
            KeyboardKey2.EIGHT,
            KeyboardKey2.NINE,
            KeyboardKey2.DECIMALPOINT,
            KeyboardKey2.CLEAR};
        int position = locals.length;
        // Sized for the optional buttons, which are appended after the fixed keys, OK before
        // CANCEL: with both shown the array has 15 entries, OK at index 13 and CANCEL at 14.
        KeyboardKey2[] reply = new KeyboardKey2[locals.length
                + (this.showOkButton ? 1 : 0) + (this.showCancelButton ? 1 : 0)];

        // Copies the fixed keys to the front; position already points just past them, at 13.
        for (int i = 0; i < locals.length; i++) {
            reply[i] = locals[i];
        }
        if (this.showOkButton) {
            reply[position++] = KeyboardKey2.OK;
        }// if
        if (this.showCancelButton) {
            reply[position++] = KeyboardKey2.CANCEL;
        }// if

        return reply;
    } /* getCells */

    /**
     * Zmienia komponent docelowy klawiatury
     */
    @Override
    public void setComponent(Component component) {
        this.focusedComponent = component;
        // Text components have their focusable and editable state saved so dispatchKey can restore
        // it after enabling both; for other components the previously saved values remain.
        if (this.focusedComponent instanceof JTextComponent) {
            this.focusable = ((JTextComponent) this.focusedComponent).isFocusable();
            this.editable = ((JTextComponent) this.focusedComponent).isEditable();
        } else {
            /* niczego się nie robi */
        } /* else */

        if (this.focusedComponent instanceof NumericField2) {
            // An existing ForwardingKeyListener is kept only if it targets this same component
            // instance; any other target gets a fresh one, which restarts its first-input
            // handling.
            if (!(this.focusListener instanceof ForwardingKeyListener)) {
                this.focusListener = new ForwardingKeyListener(this, component);
            } else if (((ForwardingKeyListener) this.focusListener).target
                    != component) {
                this.focusListener = new ForwardingKeyListener(this, component);
            } else {
                /* nic się nie robi */
            }
        } else {
            // Non-numeric targets send their edits straight to the default listener.
            this.focusListener = this.defaultListener;
        } /* else */
    }

    /**
     * Uaktywnia lub dezaktywuje klawiaturę
     */
    @Override
    public void setActive(boolean active) {
        // Empty slots, such as the unbuilt PLUS slot, are skipped.
        for (KeyButton2 button : this.buttons) {
            if (button != null) {
                button.setButtonEnabled(active);
            }
        }// for
        // The optional buttons live outside buttons, so they are enabled separately when present.
        if (this.okButton != null) {
            this.okButton.getButton().setEnabled(active);
        }// if
        if (this.cancelButton != null) {
            this.cancelButton.getButton().setEnabled(active);
        }// if
    }
} // KeypadPanel
