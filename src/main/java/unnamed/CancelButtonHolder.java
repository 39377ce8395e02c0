/*
 * Builds the keypad's cancel button from the owning KeypadPanel's icon source, icon size, font and
 * orientation. It wires the button to a CancelButtonListener11, so a click cancels editing through
 * the panel's current focus listener.
 */
package unnamed;

import javax.swing.ImageIcon;
import javax.swing.JButton;

    class CancelButtonHolder {

        private JButton button;
        final KeypadPanel owner;

        CancelButtonHolder(KeypadPanel context) {
            super();
            owner = context;
            this.button = null;
            ImageIcon rolloverIcon = null;
            // A vertical keypad lays this button across two columns of one row, so it takes the
            // horizontal-named icon; a horizontal keypad stacks it over two rows and takes the
            // vertical one.
            KeyboardKey iconName = (owner.vertical)
                    ? KeyboardKey.NUM_CANCEL_HORIZONTAL : KeyboardKey.NUM_CANCEL_VERTICAL;
            rolloverIcon = owner.imageSource.getKeyIcon(iconName, 
                    owner.iconSize, true);
            this.button = ButtonFactory2.createButton(
                    owner.imageSource.getKeyIcon(iconName, 
                            owner.iconSize, false), 
                    rolloverIcon, 
                    IconPosition2.ICON_ON_TOP, 
                    owner.font);
            button.addActionListener(new CancelButtonListener11(this, context));
        } /* CancelButtonHolder */

        /*
         * Zwraca przycisk Cancell
         */
        public JButton getButton() {
            return this.button;
        }

    }
