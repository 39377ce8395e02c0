/*
 * Mouse listener that turns one calendar day button cyan while the pointer is over it and sets it
 * back to white when the pointer leaves.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class ButtonHoverListener extends MouseAdapter {
    final JButton button;
    final CalendarDialog dialog;

    ButtonHoverListener(CalendarDialog calendar, JButton button) {
        this.dialog = calendar;
        this.button = button;
    }

    @Override
    public void mouseEntered(MouseEvent event) {

        button.setBackground(Color.CYAN);
    }

    @Override
    public void mouseExited(MouseEvent event) {

        button.setBackground(Color.WHITE);
    }
}
