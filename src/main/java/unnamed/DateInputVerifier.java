/*
 * Input verifier for DateField: it parses the text with getValues and, on a DateException, reports
 * the bad value, rewrites the text from the last cached date and returns false so Swing keeps
 * focus in the field.
 */
package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

class DateInputVerifier extends InputVerifier {

    final DateField
        editor;

    DateInputVerifier(DateField editor) {
        super();
        this.editor = editor;
    }

    @Override
    public boolean verify(JComponent input) {
        try {
            DateField dateFld = (DateField)input;
            dateFld.getValues();
        }
        catch (DateException ex) {
            if (editor.errorListener != null) {
                editor.errorListener.showMessage("Błąd",
                        "Wprowadzona nieprawidłowa wartość " + editor.valueLabel);
            }
            editor.setText(editor.values.format2(editor.dateKey));
            return false;
        }
        return true;
    }
}
