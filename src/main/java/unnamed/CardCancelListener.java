/*
 * Closes the ProfitCard registration dialog when its cancel button fires, through setModal(false),
 * which closes any attached host and forgets it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Obsługa przycisku odrzucenia rejestracji karty i zamknięcia okna.
 */
class CardCancelListener implements ActionListener {
    final ProfitCardPanel panel;

    CardCancelListener(ProfitCardPanel profitCardPanel) {
        panel = profitCardPanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.setModal(false);
    }
}
