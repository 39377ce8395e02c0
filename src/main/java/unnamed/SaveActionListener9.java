package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Odbiorca żądania zapisu zmian.
 */
class SaveActionListener9 implements ActionListener {
    // zmienne systemowe:
    final CustomerCardFormatEditor editor;

    /**
     * Tworzy odbiorcę żądania zapisu zmian.
     *
     * @param editor obiekt edytopa
     */
    SaveActionListener9(CustomerCardFormatEditor editor) {
        this.editor = editor;
    } //SaveActionListener9

    /**
     * Zapis definicji formatu karty klienta.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        editor.save();
    } //actionPerformed
}
