/*
 * Wraps one numeric keypad key as a JButton whose icons, font and border setting come from the
 * owning panel. It records itself in the panel's buttons array, so key handling and enabling can
 * reach it by index.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;

    class KeyButton2 {

        KeyboardKey2 key;
        private final JButton button;
        final KeypadPanel owner;

        KeyButton2(KeypadPanel context, KeyboardKey2 kKey) throws PanelException {
            owner = context;
            this.key = kKey;
            ImageIcon rolloverIcon = null;

            rolloverIcon = owner.imageSource.getKeyIcon(owner.getIconName(kKey), 
                    owner.iconSize, true);
            this.button = ButtonFactory2.createButton(
                    owner.imageSource.getKeyIcon(owner.getIconName(kKey), 
                            owner.iconSize, false), 
                    rolloverIcon, 
                    IconPosition2.ICON_ON_TOP, owner.font);
            button.setMargin(new Insets(0, 0, 0, 0));
            button.setBorderPainted(owner.borderPainted);
            // The slot comes from getButtonCode, which throws PanelException for keys it does not
            // map, so such a key leaves the constructor without being stored; a second button for
            // the same key replaces the first.
            owner.buttons[owner.getButtonCode(kKey)] = this;
            button.addActionListener(new KeyButtonListener(this, context));
        } /* KeyButton2 */

        public JButton getButton() {
            return button;
        }

        public void setButtonEnabled(boolean active) {
            this.button.setEnabled(active);
        }// setButtonEnabled

    } //class KeyButton2
