package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pos72db.DateRangeType;

/**
 * Obsługa przycisku przełącznika Dzisiaj
 */
class TodayActionListener implements ActionListener {

    final DocumentListPanel2 owner;

    TodayActionListener(DocumentListPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A date error only prints a stack trace. The filter and reload still run, and the
        // previous date is kept.
        try {
            // Ustawia aktualną datę
            owner.currentDate = DateFactory.now().getDate();
        } catch (DateException ex) {
            ex.printStackTrace();
        }
        // Ustawia zakres metki filtrowania
        owner.dateFilter.setPeriod(DateRangeType.Today);
        // Przeładowuje dokumenty używając nowych ustawień
        owner.reloadDocuments();
    }
}
