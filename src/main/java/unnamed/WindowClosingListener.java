package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Obsługuje zdarzenie zamknięcia okna
 */
class WindowClosingListener extends WindowAdapter {

    final CardEditorPanel owner;

    WindowClosingListener(CardEditorPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // operacja anulowana, w wyniku zwracany jest tekst otrzymany do
        // wyświetlenia
        owner.resultText = owner.originalText;
        super.windowClosing(e);
    }
}
