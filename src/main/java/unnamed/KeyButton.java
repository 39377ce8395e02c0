/*
 * Wraps one JButton for a key of a KeyboardPanel, built with icons from the panel's settings at
 * the panel's scale. Each instance registers itself in the panel's two-row buttons table at the
 * key's index. Clicks go to a CellActionListener2 given this button and the panel.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class KeyButton
{
    KeyboardKey2 key;

    private JButton button;

    final KeyboardPanel keypad;

    KeyButton(KeyboardPanel keypad, KeyboardKey2 key) throws PanelException
    {
        this.keypad = keypad;
        this.key = key;

        Object holder = null;
        Object spacer = null;

        /*
         * Create an icon with inhereted settings.
         *
         */
        ImageIcon enabledIcon = keypad.settings.getKeyIcon(keypad.toAlphaKey(key), keypad.scale, true);

        button = ButtonFactory2.createButton(keypad.settings.getKeyIcon(keypad.toAlphaKey(key), keypad.scale, false), enabledIcon, IconPosition2.ICON_ON_TOP, keypad.font);

        button.setMargin(new Insets(0,0,0,0));
        button.setBorderPainted(false);
        /*
         * Assign the value based upon where in the
         * set of key indicies this one would fit.
         */
        int ind = keypad.getKeyIndex(key);
        // The first button for an index fills row 0 and a second fills row 1; a third would
        // replace the one in row 1.
        if ( keypad.buttons[0][ind] == null ) {
            keypad.buttons[0][keypad.getKeyIndex(key)] = this;
        } else {
            keypad.buttons[1][keypad.getKeyIndex(key)] = this;
        }
        button.addActionListener(new CellActionListener2(this, keypad));
    }

    JButton getButton()
    {
        return button;
    }

    public void setEnabled( boolean enabit ) {
        button.setEnabled(enabit);
    }
}
