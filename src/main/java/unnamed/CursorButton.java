package unnamed;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * One arrow button of a CursorPad. enabled marks a button that the pad placed in its grid (read
 * by getCells); the Swing enabled state is set separately through setEnabled.
 */
class CursorButton
{
    final CursorPad pad;

    final KeyboardKey2 key;

    boolean enabled = false;

    private JButton button;

    CursorButton(CursorPad pad, KeyboardKey2 key)
    {
        this.pad = pad;
        this.key = key;

        // The icons are drawn at the pad's scaled key size (68% of the key dimension).
        int iconSize = pad.size * 68 / 100;
        ImageIcon enabledIcon = pad.style.getKeyIcon(pad.toKeyType(key), iconSize, true);
        button = ButtonFactory2.createButton(pad.style.getKeyIcon(pad.toKeyType(key), iconSize, false), enabledIcon, IconPosition2.ICON_ON_TOP, pad.font);

        button.setMargin(new Insets(0,0,0,0));
        button.setBorderPainted(false);

        pad.buttons[pad.indexOfKey(key)] = this;
        button.addActionListener(new CursorButtonListener(this, pad));
    }

    JButton getButton()
    {
        return button;
    }

    public void setEnabled( boolean enabit ) {
        button.setEnabled(enabit);
    }
}
