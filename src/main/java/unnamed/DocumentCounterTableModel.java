/*
 * Supplies the document counter table: column 0 names the document type and column 1 shows its
 * current counter. Built-in rows come from the owner's entries and are counted by the owner's
 * documentNumberer, while extra rows come from externalTypeCodes and read the database's next
 * number. Counters are fetched on every getValueAt call, not cached, and createCounterButton turns
 * a counter cell into a button that opens the counter dialog and then refreshes.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class DocumentCounterTableModel extends AbstractTableModel {

    /**
     * Header texts are looked up from the message bundle once, when the model is created.
     */
    private String[] columnNames = {
        MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Rodzaj_dokumentu"),
        MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Licznik")
    };

    private int rowCount = 0;

    final DocumentCounterPanel owner;

    DocumentCounterTableModel(DocumentCounterPanel owner) {
        super();
        this.owner = owner;

        // The row count is fixed here: 13 entries, plus 8 external codes when includeExtraRows is
        // set, giving 21 rows; later changes to the arrays do not resize the table.
        if (owner.includeExtraRows) {
            rowCount = owner.entries.length + owner.externalTypeCodes.length;
        } else {
            rowCount = owner.entries.length;
        }
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return new String(columnNames[column]);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the counter column is editable, so JTable asks DocumentCounterTable.getCellEditor
        // for a button only there.
        return column != 0;
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (column == 0) {
            if (row < owner.entries.length) {
                // Type and number together pick the label: for the customer invoice and VAT
                // invoice types, the entry's number separates the base document from its variant.
                switch (owner.entries[row].type) {
                    case RECEIPT:
                        return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Paragon");
                    case INVOICE_FOR_CUSTUMER:
                        if (owner.entries[row].number == ReceiptType.rrkFakturaDoParagonuZNIP.getCode()) {
                            return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Faktura_do_paragonu_z_NIP");
                        } else {
                            return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Faktura_do_paragonu");
                        }
                    case INVOICE_VAT:
                        if (owner.entries[row].number == InvoiceType.tdFakturaVatSplitPayment.getCode()) {
                            return "Faktura VAT (mechanizm podzielonej płatności)";
                        } else {
                            return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Faktura_VAT");
                        }
                    case RECEIPT_REFUND:
                        return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Zwrot_do_paragonu");
                    case EXTERNAL_RELEASE:
                        return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Dokument_WZ");
                    case RECEIPT_EXTERNAL_RELEASE:
                        return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.WZ_tka_paragonowa");
                    case DOMESTIC_RELEASE:
                        return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.RW");
                    case RECEIPT_REFUND_INVOICE:
                        return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Faktura_do_zwrotu");
                    case PAY_IN:
                        return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Wplata");
                    case PAY_OUT:
                        return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Wyplata");
                    case RECEIPT_REFUND_450zl:
                        return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Zwrot_do_paragonu_z_NIP_do_450zl");
                    default:
                        return "";

                }
            } else {
                // Extra rows: subtracting entries.length gives the code index, so row 13 shows the
                // label for code 1001.
                int i = row - owner.entries.length;
                switch (owner.externalTypeCodes[i]) {
                    case 1001:
                        return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Przyjecie_zewnetrzne");
                    case 1002:
                        return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Przyjecie_wewnetrzne");
                    case 1003:
                        return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Zamowienie_wewnetrzne");
                    case 1004:
                        return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Akceptacja_przyjecia_wewnetrznego");
                    case 1005:
                        return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Remanent");
                    case 1007:
                        return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Dokumt_straty");
                    case 1008:
                        return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Akceptacja_przyjecia_zewnetrznego");
                    case 1009:
                        return MessagesBundle2.getInstance().getString("TVENumberFormatAndCounter.Wydanie_wewnetrzne");
                    default:
                        return "";

                }
            }
        } else {
            if (row < owner.entries.length) {
                try {
                    CalendarDate date = DateFactory.now();
                    // Receipts are counted from today's date and every other type from January 1
                    // of the current year; if that date cannot be built, today's date is kept.
                    if (owner.entries[row].type != DocumentType7.RECEIPT) {
                        try {
                            date = DateFactory.of(date.getYear(), 1, 1);
                        } catch (DateException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The counter comes from the numberer for this type, variant number and date;
                    // a ShiftException shows as an empty cell.
                    return owner.documentNumberer.countLines(owner.entries[row].type, owner.entries[row].number, date);
                } catch (ShiftException ex) {
                    ex.printStackTrace();
                    return "";
                }
            } else {
                int i = row - owner.entries.length;
                CalendarDate date = DateFactory.now();
                try {
                    date = DateFactory.of(date.getYear(), 1, 1);
                } catch (DateException ex) {
                    ex.printStackTrace();
                }
                try {
                    // Reads the next number for this code from January 1 of the current year. The
                    // cast requires the application database to be a DocumentService, and a
                    // DbException shows as an empty cell.
                    return "" + ((DocumentService) MainApplication.getDatabase()).getNextNumber(owner.externalTypeCodes[i], date);
                } catch (DbException ex) {
                    ex.printStackTrace();
                    return "";
                }
            }
        }
    }

    /**
     * Returns null for column 0, which makes DocumentCounterTable fall back to the default editor.
     * For a counter cell it returns a new button labelled with the current counter; its listener
     * gets the row, the document name and the button itself so it can relabel the button after the
     * dialog.
     */
    public Component createCounterButton(int row, int column) {
        if (column == 0) {
            return null;
        }
        JButton btn = new JButton("" + getValueAt(row, 1).toString());
        btn.addActionListener(new CounterButtonListener(this, row, getValueAt(row, 0).toString(), btn));
        return btn;
    }
}
