/*
 * Rebuilds the editor's check-digit string whenever the spinner model's value changes, then
 * refreshes the editor's preview so the new count shows at once.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//--------------------------------------------------------------------------------------------

class CheckDigitChangeListener implements ChangeListener {
    // zmienne systemowe:
    final CustomerCardFormatEditor editor;

    // Konstruktor:
    CheckDigitChangeListener(CustomerCardFormatEditor editor) {
        this.editor = editor;
    } // CheckDigitChangeListener

    // Obsługa:
    public void stateChanged(ChangeEvent e) {
        // Dodajemy odpowiednią ilość cyfr kontrolnych:
        editor.checkDigits = "";
        // Appends one 'k' per unit of the spinner value; the editor builds this model with bounds
        // 0 and 1, so the result is either "" or "k".
        for (int i = 0; i < ((Integer) editor.checkDigitModel.getValue()).intValue(); i++)
            editor.checkDigits += "k";

        // Runs only after checkDigits is rebuilt, because refreshFormat appends one '5' to the
        // mask and the check-digit text to the preview for each character of checkDigits.
        editor.refreshFormat();
    } //stateChanged

} //CheckDigitChangeListener
