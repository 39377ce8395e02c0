package unnamed;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import pl.com.galnolix.keyboard.KeyDefinition;
import pl.com.galnolix.keyboard.KeyDispatcher;
import pl.com.galnolix.keyboard.KeyScope;

/**
 * Prosty komponent reprezentujący przycisk klawiatury numeryczno/funkcyjnej.
 * Pozwala zawrzeć na jego powierzchni nie tylko wyświetlaną przez niego
 * wartość ale także comment na temat jego funkcji (Clear, Wyjdź, itp)
 *
 */
public class KeyboardButton extends JButton {

    private String
        text = "",
        subLabel = "";

    private boolean
        twoLines = false;

    private    KeyDispatcher
        keyboardHandler = null;

    private    KeyDefinition
        keys[] = null;

    private    KeyScope
        keyListener = null;

    private boolean
        plain = false;  // Nie dodawaj definicji czcionki


    private boolean
        subLabelFirst = false; // Wyświetl wartość, a pod nią dodatkowy opis

    public KeyboardButton(
            ImageIcon image,
            boolean twoLines,
            IconPosition iconPosition) {
        super(image);
        this.twoLines = twoLines;

        /*
            Ustaw położenie ikony
        */
        if (iconPosition != null)
            switch (iconPosition) {
                case ICON_ON_LEFT:
                    setHorizontalAlignment(LEFT);
                    break;
                case ICON_ON_TOP:
                    setVerticalTextPosition(BOTTOM);
                    setHorizontalTextPosition(CENTER);
                    break;

            }
    }

    /**
     * Utwórz przycisk
     * @param text   Wyświetlana wartość
     * @param twoLines Dwuliniowy tekst
     */
    public KeyboardButton(String text, boolean twoLines) {
        super();
        this.twoLines = twoLines;
        setText(text);
    }

    /**
     * Ustaw wyświetlaną wartość i sformatuj ją
     * @param label
     */
    @Override
    public void setText(String label) {
        // The HTML wrapper makes Swing render the label as centred HTML, and the font colour shows
        // the enabled state.
        String
            tag = "<HTML><p align=\"center\">",
            textFont = "",
            subFont = "";

        if (!plain) {
            if (isEnabled()) {
                textFont = "<font color=\"#303030\"> ";
                subFont = "<font color=\"#303030\"> ";
            } else {
                textFont = "<font color=\"#A0A0A0\"> ";
                subFont = "<font color=\"#A0A0A0\"> ";
            }
        }

        // The raw label is kept so that later setSubLabel, setEnabled or bindKeys calls can
        // rebuild the markup.
        text = label;

        // In two-line mode the two parts are joined with a line break.
        if (twoLines) {
            // When the sub label is first, the label comes first and a line break comes before the
            // sub label, which is the reverse of the flag's name.
            if (subLabel.length() != 0)
                if (subLabelFirst)
                    super.setText(
                            tag + 
                            subFont + label +
                            textFont + "<br>" + 
                            subLabel);
                         else
                    super.setText(
                            tag +
                            textFont + subLabel +
                            subFont + "<br>" + label);
            else
                super.setText(tag + subFont + label);
        } else
            super.setText(tag + subFont + label);
    }

    /**
     * Opis na temat akcji przypisanej klawiszowi zostanie
     * wyświetlony jako pierwszy/drugi (false/true)
     *
     * @param subLabelFirst Flaga: opis jako drugi
     */
    public void setSubLabelFirst(boolean subLabelFirst) {
        this.subLabelFirst = subLabelFirst;
        // Called from the image constructor, text is still "", which produces just the HTML tag.
        if (text != null)
            setText(text);
    }

    /**
     * Dodaj obsługę klawiatury numerycznej
     */
    public void bindKeys(KeyDefinition[] keys,
            KeyDispatcher keyboardHandler,
            String subLabel) {

        this.keyboardHandler = keyboardHandler;
        this.keys = keys;
        this.subLabel = subLabel;

        setText(text);
        // Each call creates a new click listener bound to the same keys.
        keyListener = new ClickKeyListener(this);
        // A disabled button keeps its keys until setEnabled(true) binds them.
        if (isEnabled())
            keyboardHandler.addBindings(keys, keyListener);
    }

    /**
     * Dodaj obsługę klawiatury numerycznej
     */
    public void bindKeys(KeyDefinition[] keys,
            KeyDispatcher keyboardHandler,
            KeyScope listener,
            String subLabel) {
        this.keyListener = listener;
        this.keyboardHandler = keyboardHandler;
        this.keys = keys;
        this.subLabel = subLabel;

        setText(text);
        if (isEnabled())
            keyboardHandler.addBindings(keys, listener);
    }

    /**
     * Ustaw na przycisku opis drugorzędny
     *
     * @param subLabel Dłuższy opis przycisku klawiatury numerycznej
     */
    public void setSubLabel(String subLabel) {
        this.subLabel = subLabel;
        setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Rebuilds the markup so the colour matches the new state. Called from the superclass
        // constructor, before field initialisers run, text may still be null.
        setText(text);          // Odśwież kolory tekstu

        if (keyboardHandler != null) {
            if (enabled)
                /*
                    Kontrolka włączona
                 */
                keyboardHandler.addBindings(keys, keyListener);
            else {
                /*
                    Włącz martwy ListenerZdarzeń do obsługi klawiszy
                    które kontroluje
                 */
                NoOpKeyListener
                    noOpKeyListener = new NoOpKeyListener(this);

                // Binding a listener that swallows the keys stops them reaching other handlers
                // while the button is disabled.
                keyboardHandler.addBindings(keys, noOpKeyListener);
            }
        }
    }

    /**
     * Pozwala zablokować dodawanie do wyświetlanej treści stylów
     *
     * @param plain Flaga
     */
    public void setPlain(boolean plain) {
        // Takes effect only at the next setText.
        this.plain = plain;
    }

    @Override
    public void paint(Graphics g) {
        
        super.paint(g);
    }
}
