/*
 * Table model over buffered document rows (ReceiptInfo3 items kept by the base class) that turns
 * each row into display values, column names and sort comparisons. getValueAt maps each column
 * index from 0 to 17 to a row field, resolving the register label, customer name and operator text
 * through the three lookups given to the constructor. getColumnName and getCellValue tie the same
 * indices to DocumentField names, and compareByColumn sorts by those names. The base class creates
 * rows through toItem and compares them through compareItems, both of which delegate here.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

class ReceiptTableModel3 extends BufferedTableModel {

    /**
     * Resolves a customer name for column 6 from a row's posId.
     */
    private DiscountRegistry customerRepository = null;
    /**
     * Formats a row's last key into operator text, both for column 12 and for sorting by
     * OperatorId.
     */
    private KeyFormatter operatorRepository = null;
    /**
     * Registers keyed by the string form of a row's first key, holding PaymentForm5 values; read
     * only by column 1.
     */
    private HashMap cashRegisters = null;

    public ReceiptTableModel3(
            KeyFormatter operatorRepository,
            DiscountRegistry customerRepository,
            HashMap cashRegisters,
            int maxCapacity,
            Logger2 logger,
            ExecutorService exec_service) {
        super(maxCapacity, logger, exec_service);
        this.customerRepository = customerRepository;
        this.operatorRepository = operatorRepository;
        this.cashRegisters = cashRegisters;
    }

    /**
     * Wraps one fetched record in a ReceiptData3 using the inherited default format; toItem
     * delegates here, so a subclass can override this to supply another row type.
     */
    protected ReceiptInfo3 createReceiptInfo(FieldAccessor accessor) throws DataException {
        return new ReceiptData3(accessor, defaultFormat);
    }

    @Override
    public int countMatches(String colName, int indx1, int indx2) {
        // Returns the compareByColumn result for the rows at the two indices: negative, zero or
        // positive, not a count.
        return compareByColumn(colName,
                (ReceiptInfo3) items.get(indx1),
                (ReceiptInfo3) items.get(indx2));
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // A NullPointerException or IndexOutOfBoundsException raised anywhere in a case is printed
        // and turned into an empty string; a column index outside 0 to 17 also falls through to an
        // empty string.
        try {
            switch (columnIndex) {
                case 0:
                    return ((ReceiptInfo3) items.get(rowIndex)).getKey().toString();
                case 1:
                    // The label stays "-" when the map has no entry for the row's first key.
                    // Number 999 gets a fixed label instead of the register name; any other number
                    // gives "Kasa " followed by the name, so a register named 2 shows "Kasa 2".
                    String posName = "-";
                    PaymentForm5 pos = (PaymentForm5) cashRegisters.get(((ReceiptInfo3) items.get(rowIndex)).getFirstKey().toString());
                    if (pos != null) {
                        if (pos.getNumber() == 999) {
                            posName = "Zaplecze";
                        } else {
                            posName = "Kasa " + pos.getName();
                        }
                    }
                    return posName;
                case 2:
                    // Maps the row's position code to a document type label; codes with no case,
                    // such as 7 or 11, fall to "Inny Dokument".
                    switch (((ReceiptInfo3) items.get(rowIndex)).getPosition()) {
                        case 1:
                            return "Paragon";
                        case 2:
                            return "Paragon anulowany";
                        case 3:
                            return "Wpłata";
                        case 4:
                            return "Wypłata";
                        case 0:
                            return "Paragon uszkodzony";
                        case 5:
                            return "Logowanie";
                        case 6:
                            return "Wylogowanie";
                        case 9:
                            return "Faktura do paragonu";
                        case 10:
                            return "Receptura";
                        case 31:
                            return "Faktura VAT";
                        case 12:
                            return "Faktura kor. do paragonu";
                        case 8:
                            return "Zwrot do paragonu";
                        case 1015:
                            return "Wydanie zewnętrzne";
                        default:
                            return "Inny Dokument";
                    }
                case 3:
                    // Column 3 displays totalBrutto as a BigDecimal; compareByColumn sorts
                    // TotalToPay by the same value.
                    return ((ReceiptInfo3) items.get(rowIndex)).totalBrutto().asBigDecimal();
                case 4:
                    return ((ReceiptInfo3) items.get(rowIndex)).docNr();
                case 5:
                    return ((ReceiptInfo3) items.get(rowIndex)).docCounter();
                case 6:
                    String customerName = "-";
                    // The customer is looked up only when posId is set; a failed lookup is printed
                    // and the column falls back to "-".
                    if (!((ReceiptInfo3) items.get(rowIndex)).posId().isNull()) {
                        try {
                            return customerRepository.findDiscount(((ReceiptInfo3) items.get(rowIndex)).posId()).getName();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    return customerName;
                case 7:
                    // Column 7 shows the record time with a two-digit year, column 14 only the
                    // current record's date, and column 16 the current record with its time.
                    return ((ReceiptInfo3) items.get(rowIndex)).getRecord().format("yy-MM-dd HH:mm:ss");
                case 8:
                    return ((ReceiptInfo3) items.get(rowIndex)).totalNetto().asBigDecimal();
                case 9:
                    return ((ReceiptInfo3) items.get(rowIndex)).totalToPay().asBigDecimal();
                case 10:
                    return ((ReceiptInfo3) items.get(rowIndex)).depositSold().asBigDecimal();
                case 11:
                    return ((ReceiptInfo3) items.get(rowIndex)).depositReturned().asBigDecimal();
                case 12:
                    String operName = "-";
                    try {
                        // If formatKey throws, the error is printed and the column keeps "-".
                        operName = operatorRepository.formatKey(((ReceiptInfo3) items.get(rowIndex)).getLastKey());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return operName;
                case 13:
                    // Returned as the row's hasNext flag, matching the Boolean class declared for
                    // column 13.
                    return ((ReceiptInfo3) items.get(rowIndex)).hasNext();
                case 14:
                    return ((ReceiptInfo3) items.get(rowIndex)).getCurrentRecord().format("yyyy-MM-dd");
                case 15:
                    return ((ReceiptInfo3) items.get(rowIndex)).operatorId();
                case 16:
                    return ((ReceiptInfo3) items.get(rowIndex)).getCurrentRecord().format("yy-MM-dd HH:mm:ss");
                case 17:
                    return ((ReceiptInfo3) items.get(rowIndex)).customerId();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            return "";
        } catch (IndexOutOfBoundsException e1) {
            e1.printStackTrace();
            return "";
        }
        return "";
    }

    @Override
    public Object getCellValue(int rowIndex, String columnName) {
        // Maps a column name, ignoring case, to the index getColumnName gives it and returns that
        // cell through getValueAt; an unknown name returns null rather than an empty string.
        // Example: "docnr" resolves to column 4 and returns docNr.
        if (columnName.equalsIgnoreCase(DocumentField.ReceiptId.name())) {
            return getValueAt(rowIndex, 0);
        } else if (columnName.equalsIgnoreCase(DocumentField.PosId.name())) {
            return getValueAt(rowIndex, 1);
        } else if (columnName.equalsIgnoreCase(DocumentField.Type.name())) {
            return getValueAt(rowIndex, 2);
        } else if (columnName.equalsIgnoreCase(DocumentField.TotalToPay.name())) {
            return getValueAt(rowIndex, 3);
        } else if (columnName.equalsIgnoreCase(DocumentField.DocNr.name())) {
            return getValueAt(rowIndex, 4);
        } else if (columnName.equalsIgnoreCase(DocumentField.DocCounter.name())) {
            return getValueAt(rowIndex, 5);
        } else if (columnName.equalsIgnoreCase(DocumentField.CustomerId.name())) {
            return getValueAt(rowIndex, 6);
        } else if (columnName.equalsIgnoreCase(DocumentField.LastUpdate.name())) {
            return getValueAt(rowIndex, 7);
        } else if (columnName.equalsIgnoreCase(DocumentField.TotalBrutto.name())) {
            return getValueAt(rowIndex, 8);
        } else if (columnName.equalsIgnoreCase(DocumentField.TotalNetto.name())) {
            return getValueAt(rowIndex, 9);
        } else if (columnName.equalsIgnoreCase(DocumentField.DepositSold.name())) {
            return getValueAt(rowIndex, 10);
        } else if (columnName.equalsIgnoreCase(DocumentField.DepositReturned.name())) {
            return getValueAt(rowIndex, 11);
        } else if (columnName.equalsIgnoreCase(DocumentField.OperatorId.name())) {
            return getValueAt(rowIndex, 12);
        } else if (columnName.equalsIgnoreCase(DocumentField.IsActive.name())) {
            return getValueAt(rowIndex, 13);
        } else if (columnName.equalsIgnoreCase(DocumentField.Creation.name())) {
            return getValueAt(rowIndex, 14);
        } else if (columnName.equalsIgnoreCase(DocumentField.PrinterNumber.name())) {
            return getValueAt(rowIndex, 15);
        } else if (columnName.equalsIgnoreCase(DocumentField.CreationDataFull.name())) {
            return getValueAt(rowIndex, 16);
        } else if (columnName.equalsIgnoreCase(DocumentField.RefundInterpretation.name())) {
            return getValueAt(rowIndex, 17);
        }
        return null;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // This index-to-name table must stay in step with getCellValue, getValueAt and
        // compareByColumn, which all rely on the same index and name pairs.
        switch (columnIndex) {
            case 0:
                return DocumentField.ReceiptId.name();
            case 1:
                return DocumentField.PosId.name();
            case 2:
                return DocumentField.Type.name();
            case 3:
                return DocumentField.TotalToPay.name();
            case 4:
                return DocumentField.DocNr.name();
            case 5:
                return DocumentField.DocCounter.name();
            case 6:
                return DocumentField.CustomerId.name();
            case 7:
                return DocumentField.LastUpdate.name();
            case 8:
                return DocumentField.TotalBrutto.name();
            case 9:
                return DocumentField.TotalNetto.name();
            case 10:
                return DocumentField.DepositSold.name();
            case 11:
                return DocumentField.DepositReturned.name();
            case 12:
                return DocumentField.OperatorId.name();
            case 13:
                return DocumentField.IsActive.name();
            case 14:
                return DocumentField.Creation.name();
            case 15:
                return DocumentField.PrinterNumber.name();
            case 16:
                return DocumentField.CreationDataFull.name();
            case 17:
                return DocumentField.RefundInterpretation.name();
            default:
                return null;
        }
    }

    @Override
    public Class getColumnClass(int c) {
        switch (c) {
            case 0:
                return Value2.class;
            case 1:
                return Value2.class;
            case 2:
                return String.class;
            case 3:
                return BigDecimal.class;
            case 4:
                return String.class;
            case 5:
                return Integer.class;
            case 6:
                return String.class;
            case 7:
                return String.class;
            case 8:
                return BigDecimal.class;
            case 9:
                return BigDecimal.class;
            case 10:
                return BigDecimal.class;
            case 11:
                return BigDecimal.class;
            case 12:
                return String.class;
            case 13:
                return Boolean.class;
            case 14:
                return String.class;
            case 15:
                return Integer.class;
            case 16:
                return String.class;
            case 17:
                return String.class;
        }
        // Any index outside 0 to 17 is reported as String.
        return String.class;
    }

    @Override
    public int getColumnCount() {
        // The count follows the DocumentField enum, while getValueAt and getColumnName cover only
        // indices 0 to 17 and return an empty string or null beyond that.
        return DocumentField.values().length;
    }

    /**
     * Compares two rows by the value behind a column name. For the five money columns the accessor
     * is the same one getValueAt shows under that name; PosId sorts by the raw first key rather
     * than the register label, and Type by numeric code rather than label text.
     */
    protected int compareByColumn(String colName, ReceiptInfo3 val1, ReceiptInfo3 val2) {
        if (colName.equalsIgnoreCase(DocumentField.ReceiptId.name())) {
            try {
                return val1.getKey().compareTo(val2.getKey());
            } catch (DataException ex) {
                ex.printStackTrace();
                return -1;
            }
        } else if (colName.equalsIgnoreCase(DocumentField.PosId.name())) {
            try {
                return val1.getFirstKey().compareTo(val2.getFirstKey());
            } catch (DataException ex) {
                ex.printStackTrace();
                return -1;
            }
        } else if (colName.equalsIgnoreCase(DocumentField.Type.name())) {
            // Sorts by numeric code, so code 0 comes before code 1 and code 1015 after code 31,
            // whatever labels column 2 shows for them.
            return (new Integer(val1.getPosition())).compareTo(new Integer(val2.getPosition()));
        } else if (colName.equalsIgnoreCase(DocumentField.TotalToPay.name())) {
            return val1.totalBrutto().compareTo(val2.totalBrutto());
        } else if (colName.equalsIgnoreCase(DocumentField.DocCounter.name())) {
            return (new Integer(val1.docCounter())).compareTo(new Integer(val2.docCounter()));
        } else if (colName.equalsIgnoreCase(DocumentField.DocNr.name())) {
            // docNr and customerId are compared with the inherited collator.
            return collator.compare(val1.docNr(), val2.docNr());
        } else if (colName.equalsIgnoreCase(DocumentField.LastUpdate.name())) {
            return val1.getRecord().compareTo(val2.getRecord());
        } else if (colName.equalsIgnoreCase(DocumentField.TotalBrutto.name())) {
            return val1.totalNetto().compareTo(val2.totalNetto());
        } else if (colName.equalsIgnoreCase(DocumentField.TotalNetto.name())) {
            return val1.totalToPay().compareTo(val2.totalToPay());
        } else if (colName.equalsIgnoreCase(DocumentField.DepositSold.name())) {
            return val1.depositSold().compareTo(val2.depositSold());
        } else if (colName.equalsIgnoreCase(DocumentField.DepositReturned.name())) {
            return val1.depositReturned().compareTo(val2.depositReturned());
        } else if (colName.equalsIgnoreCase(DocumentField.OperatorId.name())) {
            // Compares the formatted operator text, the same text column 12 shows.
            return operatorRepository.formatKey(val1.getLastKey()).compareTo(
                    operatorRepository.formatKey(val2.getLastKey()));
        } else if (colName.equalsIgnoreCase(DocumentField.IsActive.name())) {
            // False sorts before true: a true/false pair gives 1, false/true gives -1, equal flags
            // give 0.
            return val1.hasNext() == val2.hasNext() ? 0 : val1.hasNext() ? 1 : -1;
        } else if (colName.equalsIgnoreCase(DocumentField.Creation.name())) {
            return val1.getCurrentRecord().compareTo(val2.getCurrentRecord());
        } else if (colName.equalsIgnoreCase(DocumentField.PrinterNumber.name())) {
            // PrinterNumber compares operatorId as integers, the value column 15 shows.
            return (new Integer(val1.operatorId())).compareTo(new Integer(val2.operatorId()));
        } else if (colName.equalsIgnoreCase(DocumentField.RefundInterpretation.name())) {
            return collator.compare(val1.customerId(), val2.customerId());
        }
        // Names with no branch, including CustomerId and CreationDataFull, compare as equal.
        return 0;
    }

    @Override
    protected RowCursor toItem(FieldAccessor accessor) throws DataException {
        // Base-class hook that turns one fetched record into a row object through
        // createReceiptInfo.
        return createReceiptInfo(accessor);
    }

    @Override
    protected int compareItems(String colName, RowCursor row1, RowCursor row2) {
        // Base-class sorting hook; the casts assume every row was created by toItem and so is a
        // ReceiptInfo3.
        return compareByColumn(colName, (ReceiptInfo3) row1, (ReceiptInfo3) row2);
    }
}
