/*
 * Swallows typed characters once the panel's active field holds 32 or more, which caps keyboard
 * entry at 32 characters; text set from code is not checked here.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Klasa pomocnicza do ograniczania maksymalnej długości tekstu wprowadzanego przez operatora
 */
class MaxLengthKeyFilter extends KeyAdapter {

    final PrepaidBillPanel panel;

    MaxLengthKeyFilter(PrepaidBillPanel dialog) {
        panel = dialog;
    }

    @Override
    public void keyTyped(KeyEvent ev) {
        final int maxNumberLength = 32;
        if (panel.activeField.getText().length() >= maxNumberLength) {
            ev.consume();
        }
    }

}
