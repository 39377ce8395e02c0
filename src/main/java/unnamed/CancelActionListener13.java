package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Odbiorca żądania anulowania zmian.
 */
class CancelActionListener13 implements ActionListener {
    // zmienne systemowe:
    final CustomerCardFormatEditor editor;

    /**
     * Tworzy odbiorcę żądania anulowania.
     *
     * @param editor obiekt edytopa
     */
    CancelActionListener13(CustomerCardFormatEditor editor) {
        this.editor = editor;
    } //CancelActionListener13

    /**
     * Opracowanie akcji anulowania
     */
    @Override
    public void actionPerformed(ActionEvent ep) {
        editor.setModal(false);
    } //actionPerformed
} //CancelActionListener13
