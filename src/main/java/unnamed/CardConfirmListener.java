/*
 * Starts card registration when the OK button fires; registerCard requires both fields to be
 * non-empty digits, then registers on a background thread.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Obsługa przycisku akceptacji informacji i wykonania rejestracji.
 */
class CardConfirmListener implements ActionListener {
    final ProfitCardPanel panel;

    CardConfirmListener(ProfitCardPanel profitCardPanel) {
        panel = profitCardPanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.registerCard();
    }
}
