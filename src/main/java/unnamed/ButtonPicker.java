/*
 * Callback for a chosen JButton, plus a flag saying whether images may be picked.
 */
package unnamed;

import javax.swing.JButton;

interface ButtonPicker {

    void select(JButton b2);

    boolean allowsImage();

}
