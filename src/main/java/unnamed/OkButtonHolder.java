/*
 * Builds the keypad's OK button from the owning KeypadPanel's icon source, size, font and
 * orientation. It wires the button to an OkButtonListener6, so a click accepts the edit through
 * the panel's current focus listener.
 */
package unnamed;

import javax.swing.ImageIcon;
import javax.swing.JButton;

    class OkButtonHolder {

        private JButton button;
        final KeypadPanel owner;

        OkButtonHolder(KeypadPanel context) {
            super();
            owner = context;
            this.button = null;
            ImageIcon rolloverIcon = null;
            // As with cancel, a vertical keypad lays OK across two columns of one row and so uses
            // the horizontal-named icon; a horizontal keypad uses the vertical one.
            KeyboardKey iconName = (owner.vertical)
                    ? KeyboardKey.NUM_YES_HORIZONTAL : KeyboardKey.NUM_YES_VERTICAL;
            rolloverIcon = owner.imageSource.getKeyIcon(iconName, 
                    owner.iconSize, true);
            this.button = ButtonFactory2.createButton(
                    owner.imageSource.getKeyIcon(iconName, 
                            owner.iconSize, false), 
                    rolloverIcon, 
                    IconPosition2.ICON_ON_TOP, owner.font);
            button.addActionListener(new OkButtonListener6(this, context));
        } /* OkButtonHolder */

        /*
         * Zwraca przycisk OK
         */
        public JButton getButton() {
            return this.button;
        }

    }
