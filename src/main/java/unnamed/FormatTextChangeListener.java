package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//--------------------------------------------------------------------------------------------

/**
 * Obsługa zdarzenia zmiany zawartości wprowadzonej definicji formatowania karty
 */
class FormatTextChangeListener implements DocumentListener {
    // zmienne systemowe:
    final CustomerCardFormatEditor editor;

    // Konstruktor:
    FormatTextChangeListener(CustomerCardFormatEditor editor) {
        this.editor = editor;
    } // FormatTextChangeListener

    // Obsługa:

    @Override
    public void insertUpdate(DocumentEvent e) {
        editor.refreshFormat();
    } //insertUpdate

    @Override
    public void removeUpdate(DocumentEvent e) {
        editor.refreshFormat();
    } //removeUpdate

    /**
     * Attribute changes leave the text unchanged, so the format needs no refresh.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
    } //changedUpdate

} //FormatTextChangeListener
