/*
 * Gives a day button a cyan background while the mouse is over it.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class DayButtonHoverListener extends MouseAdapter {
    final JButton button;
    final CalendarPanel calendar;

    DayButtonHoverListener(CalendarPanel calendar, JButton button) {
        this.calendar = calendar;
        this.button = button;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        button.setBackground(Color.CYAN);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Leaving always sets white, which replaces a selected cell's panelColor until refreshGrid
        // repaints it.
        button.setBackground(Color.WHITE);
    }
};
