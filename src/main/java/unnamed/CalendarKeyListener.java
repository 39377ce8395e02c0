/*
 * Keyboard control for CalendarDialog: the arrow keys move the highlight by one cell in the
 * 7-column grid, Enter takes the highlighted cell's date, and Escape hides the dialog without
 * changing the chosen date. It is attached to the two header arrow buttons, the only buttons the
 * dialog leaves focusable.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CalendarKeyListener extends KeyAdapter {
    final CalendarDialog dialog;

    CalendarKeyListener(CalendarDialog calendar) {
        dialog = calendar;
    }

    // kody klawiszy są dostępne tylko w zdarzeniach wciśnięcia/zwolnienia
    @Override
    public void keyPressed(KeyEvent e) {

        // Up and down target the cell 7 positions away, one week; left and right target the
        // adjacent cell.
        switch (e.getKeyCode()) {

            case KeyEvent.VK_UP:
                dialog.shiftDays(dialog.getIndexAbove());
                break;
            case KeyEvent.VK_DOWN:

                dialog.shiftDays(dialog.getIndexBelow());
                break;
            case KeyEvent.VK_LEFT:

                dialog.shiftDays(dialog.getIndexLeft());
                break;
            case KeyEvent.VK_RIGHT:

                dialog.shiftDays(dialog.getIndexRight());
                break;
            case KeyEvent.VK_ENTER:

                dialog.activateSelected();
                dialog.setVisible(false);
                break;
            case KeyEvent.VK_ESCAPE:
                dialog.setVisible(false);
                break;
        }
    }
}
