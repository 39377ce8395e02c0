/*
 * Handles a click on a counter cell's button by opening a counter dialog for that table row on the
 * host, then revalidating the table and relabelling the button. Rows below entries.length are
 * built-in document types; higher rows index externalTypeCodes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class CounterButtonListener implements ActionListener
{
    int row;
    String documentName;
    JButton button;
    
    final DocumentCounterTableModel model;
    
    CounterButtonListener(DocumentCounterTableModel model, int row, String documentName, JButton button)
    {
        this.model = model;
        this.row = row;
        this.documentName = documentName;
        this.button = button;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // With 13 built-in entries, row 15 is an extra row and uses externalTypeCodes[15 - 13],
        // which is externalTypeCodes[2].
        if (row < model.owner.entries.length) {
            DocumentCounterDialog dialog;
            CalendarDate date = DateFactory.now();
            // Only receipts are counted from today's date; other types use January 1 of the
            // current year, the same rule getValueAt applies, so the dialog and the cell agree. If
            // building that date fails, today's date is kept.
            if (model.owner.entries[row].type != DocumentType7.RECEIPT) {
                try {
                    date = DateFactory.of(date.getYear(), 1, 1);
                } catch (DateException ex) {
                    ex.printStackTrace();
                }
            }
            dialog = new DocumentCounterDialog(model.owner.entries[row].type, model.owner.entries[row].number, date, documentName, model.owner.documentNumberer, model.owner.host, 
            model.owner.numericKeyboard, model.owner.alphaKeyboard);
            model.owner.host.showTabDialog(dialog, true);
            model.owner.table.revalidate();
            // Re-reads column 1 after showTabDialog returns so the button shows the counter as the
            // model now reports it.
            button.setText("" + model.getValueAt(row, 1).toString());
        } else {
            int i = row - model.owner.entries.length;
            DocumentCounterDialog dialog;
            CalendarDate date = DateFactory.now();
            try {
                date = DateFactory.of(date.getYear(), 1, 1);
            } catch (DateException ex) {
                ex.printStackTrace();
            }
            // External rows are always dated from January 1 of the current year, with no receipt
            // exception.
            dialog = new DocumentCounterDialog(model.owner.externalTypeCodes[i], date, documentName, model.owner.documentNumberer, model.owner.host, 
        model.owner.numericKeyboard, model.owner.alphaKeyboard);
            model.owner.host.showTabDialog(dialog, true);
            model.owner.table.revalidate();
            button.setText("" + model.getValueAt(row, 1).toString());
        }
    }
    
}
