package unnamed;

import java.util.logging.Level;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

//--------------------------------------------------------------------------------------------

/*
 * Obsługa indywidualnego wpisu formatu wyrażenia daty:
 */
class DateFormatDocument extends PlainDocument {
    // Zmienne edycji:

    private JTextField target;          // Aktualny edytowalny obiekt tekstowy

    // zmienne systemowe:
    final CustomerCardFormatEditor editor;

    // Konstruktor:
    public DateFormatDocument(CustomerCardFormatEditor editor, JTextField target) {
        super();
        this.editor = editor;
        this.target = target;
    } // DateFormatDocument

    // Obsługa:

    /**
     * Obsluga wpisu symboli formatu daty.
     */
    @Override
    public void insertString(int offset, String strToIns, AttributeSet a) {
        if (strToIns == null) return;

        for (int i = 0; i < strToIns.length(); i++) {
            // Jeśli zawartość tekstu nie jest literą "d,m,y":
            if ((strToIns.charAt(i) != 'y') && (strToIns.charAt(i) != 'm') && (strToIns.charAt(i) != 'd'))
                return;
            // Jeśli format zawiera już "yyyy":
            if ((strToIns.charAt(i) == 'y') & (target.getText().contains("yyyy")))
                return;
            // Jeśli format zawiera już "mm":
            if ((strToIns.charAt(i) == 'm') & (target.getText().contains("mm")))
                return;
            // Jeśli format zawiera już "dd":
            if ((strToIns.charAt(i) == 'd') & (target.getText().contains("dd")))
                return;
            // Jeśli przekraczamy maksymalną ilość symboli w formacie daty
            if ((target.getText().length() + strToIns.length()) > 8)
                return;
        } //for

        // Programmatic setText also goes through the checks above, so predefined formats must
        // consist only of d, m and y.
        try {
            super.insertString(offset, strToIns, a);
        } catch (BadLocationException e) {
            editor.context.getLogger().log(Level.INFO, MessageBundle6.getInstance().getString("TVECustomerCardFormat.Blad_podczas_wpisywania_formatu_daty"), e);
        } //try
    } //insertString

    // Obsługa stanu aktualnego wpisu i zależnego zapisu uaktualnionej formaki wpisu:

    /**
     * Wstawia aktualizację.
     */
    @Override
    protected void insertUpdate(AbstractDocument.DefaultDocumentEvent chng, AttributeSet attr) {
        super.insertUpdate(chng, attr);
        editor.refreshFormat();
    } //insertUpdate

    /**
     * Usuwa aktualizację.
     */
    @Override
    protected void removeUpdate(AbstractDocument.DefaultDocumentEvent chng) {
        super.removeUpdate(chng);
        editor.refreshFormat();
    } //removeUpdate
} //DateFormatDocument
