/*
 * Builds a three-column Swing table of the amounts held in a cashier's shift, lets the user enter
 * how much to take from each row, and turns those entries into a clearing report. The constructor
 * fills a CashierEntry from the operator item and calls loadRows. loadRows walks the shift's parts
 * and appends one row per payment to four parallel StructValue lists that share a row index.
 * setValueAt replaces the taken-amount list when an entry is accepted. buildReport later walks the
 * parts in the same order as loadRows, so a running counter lines up with those rows and only
 * positive taken amounts reach the report.
 */
package unnamed;

import java.math.BigDecimal;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.pcpos7.application.main.CashierEntry;
import pl.com.galnolix.pcpos7.application.main.Item;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CashierPartClearingTableModel extends AbstractTableModel {

    /**
     * Holds the operator fields copied in by the constructor; its getVat() gives the SaleDocument2
     * whose parts become rows and which buildReport locks while it reads them.
     */
    private CashierEntry shiftData;
    /**
     * Starts at 3 but is overwritten by loadRows with the number of rows it appended, or set to 0
     * when loading throws.
     */
    private int rowCount = 3;
    /**
     * The four lists below are parallel: entry n of each describes table row n, so every row that
     * is added must append to all four in the same step.
     */
    private StructValue names;
    private StructValue cashFlags;
    /**
     * Per-row amounts the user chose to take, each starting at zero; setValueAt swaps in a new
     * list rather than changing entries in place.
     */
    private StructValue takenFromCash;
    /**
     * Per-row deposit of the payment, shown in column 2 and used as the upper limit for entries
     * typed into column 1.
     */
    private StructValue cashBalance;
    /**
     * Passed through unchanged into the report's OperatorId field.
     */
    private Value2 operatorId = null;

    /**
     * The operator item's code, name, unit and getVat value are copied into a fresh CashierEntry
     * before loading, because loadRows reads the shift back through shiftData.getVat().
     */
    CashierPartClearingTableModel(Item operator, Value2 operatorId) {
        shiftData = new CashierEntry();
        this.operatorId = operatorId;

        shiftData.setOperatorName(operator.getCode());
        shiftData.setPosName(operator.getItemName());
        shiftData.setShiftStatus(operator.getUnit());
        shiftData.setShift(operator.getVat());

        // A DataException from loading is only printed, and the table is then left with no rows.
        try {
            loadRows();
        } catch (DataException ex) {
            ex.printStackTrace();
            rowCount = 0;
        }
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Column 0 returns the row label, and columns 1 and 2 turn the stored BigDecimal into text
        // with the pattern "0.00"; any column outside 0 to 2 leaves v as null.
        Object v = null;
        switch (columnIndex) {
            case 0:
                v = names.getItem(rowIndex);
                break;
            case 1:
                v = TNumbersFactory.createNumber((BigDecimal) takenFromCash.getItem(rowIndex)).toStringFormatted("0.00");
                break;
            case 2:
                v = TNumbersFactory.createNumber((BigDecimal) cashBalance.getItem(rowIndex)).toStringFormatted("0.00");
                break;
        }
        return v;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Every column reports String because getValueAt hands back labels and amounts already
        // formatted as text.
        return String.class;
    }

    @Override
    public String getColumnName(int columnIndex) {
        String n = "";
        switch (columnIndex) {
            case 0:
                n = Messages2.getInstance().getString("TCashierPartClearingTableModelEditable.Wielkosc");
                break;
            case 1:
                n = Messages2.getInstance().getString("TCashierPartClearingTableModelEditable.Odebrano_z_kasy");
                break;
            case 2:
                n = Messages2.getInstance().getString("TCashierPartClearingTableModelEditable.Stan_kasy");
                break;
        }
        return n;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the taken-from-cash column accepts edits; labels and balances stay read-only.
        if (columnIndex == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the Boolean flag loadRows stored for the row: true for cash rows, false for other
     * payment forms.
     */
    public boolean isCashRow(int rowIndex) {
        return (Boolean) cashFlags.getItem(rowIndex);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (columnIndex == 1) {
            // The entry is parsed from its toString form, so the editor may pass a String or any
            // object whose text is a number.
            INumber inputValue = TNumbersFactory.createNumber(aValue.toString());
            //restore table values (setValue overwrites table)
            StructValue tmpTakenValues = new StructValue(DataType4.BIGDECIMAL);
            // The new list is built by copying every row in order, so row indexes keep matching
            // the other three lists; only the edited row may take the new value.
            for (int i = 0; i < takenFromCash.size(); i++) {
                try {
                    // The entry is accepted only when compareTo against that row's balance does
                    // not return 1, i.e. it is not greater than the balance. For example, with a
                    // balance of 50.00, typing 60 keeps the previous amount, while typing 20.456
                    // stores the value after round(2).
                    if ((i == rowIndex) && (inputValue.compareTo(TNumbersFactory.createNumber((BigDecimal) cashBalance.getItem(i))) != 1)) {
                        tmpTakenValues.add(inputValue.round(2).asBigDecimal());
                    } else {
                        tmpTakenValues.add(takenFromCash.getItem(i));
                    }
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                } catch (DataException ex) {
                    ex.printStackTrace();
                }
            }
            takenFromCash = tmpTakenValues;
        }
        // The update event is fired for any column, including when the typed value was rejected
        // and the old amount kept.
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * Rebuilds all four lists from scratch, so calling it again drops any amounts the user
     * entered. Rows come out in a fixed order that buildReport depends on: for each default part,
     * its cash items and then its non-cash items; after that, for each non-default part, its cash
     * items and then its non-cash items.
     */
    private void loadRows() throws DataException {
        names = new StructValue(DataType4.STRING);
        takenFromCash = new StructValue(DataType4.BIGDECIMAL);
        cashBalance = new StructValue(DataType4.BIGDECIMAL);
        cashFlags = new StructValue(DataType4.BOOLEAN);

        int i = 0;
        SaleDocument2 shift = shiftData.getVat();
        shift.getIndex();
//open parts first
        for (int k = 0; k < shift.getIndex(); k++) {
            if (shift.getPart(k).getPartKey().isDefault()) {
                SalePart pt = shift.getPart(k);
                for (int j = 0; j < pt.getIndex(); j++) {
                    // Cash items of a default part get a row even when their deposit is zero, and
                    // are labelled with the localized cash text alone.
                    if (pt.getItem(j).getTaxGroup().getKind() == PaymentFormType.CASH) {
                        names.add(Messages2.getInstance().getString("TCashierPartClearingTableModelEditable.Gotowka"));
                        cashFlags.add(true);
                        takenFromCash.add(new BigDecimal(0));
                        cashBalance.add(pt.getItem(j).getDeposit().asBigDecimal());
                        i++;
                    }
                }
                for (int j = 0; j < pt.getIndex(); j++) {
                    if (pt.getItem(j).getTaxGroup().getKind() != PaymentFormType.CASH) {
                        SaleItem5 item = pt.getItem(j);
                        // Non-cash items with a zero deposit get no row.
                        if (item.getDeposit().compareTo(TNumbersFactory.ZERO) != 0) {
                            names.add(item.getTaxGroup().getName());
                            cashFlags.add(false);
                            takenFromCash.add(new BigDecimal(0));
                            cashBalance.add(item.getDeposit().asBigDecimal());
                            i++;
                        }
                    }
                }
            }
        }
//then closed payments, each in separate row
        for (int k = 0; k < shift.getIndex(); k++) {
            if (!shift.getPart(k).getPartKey().isDefault()) {
                SalePart pt = shift.getPart(k);
                for (int j = 0; j < pt.getIndex(); j++) {
                    if (pt.getItem(j).getTaxGroup().getKind() == PaymentFormType.CASH) {
                        // Unlike default parts, cash items here need a non-zero deposit to get a
                        // row.
                        if (pt.getItem(j).getDeposit().compareTo(TNumbersFactory.ZERO) != 0) {
                            // Label shape is "[currency id]name label", e.g. "[2]EUR Cash" for
                            // the part in currency 2 named EUR.
                            names.add(
                                    "[" + shift.getPart(k).getPartKey().getId() + "]" + shift.getPart(k).getPartKey().getName() + " " + Messages2.getInstance().getString("TCashierPartClearingTableModelEditable.Gotowka"));
                            takenFromCash.add(new BigDecimal(0));
                            cashFlags.add(true);
                            cashBalance.add(pt.getItem(j).getDeposit().asBigDecimal());
                            i++;
                        }
                    }
                }
                for (int j = 0; j < pt.getIndex(); j++) {
                    if (pt.getItem(j).getTaxGroup().getKind() != PaymentFormType.CASH) {
                        if (pt.getItem(j).getDeposit().compareTo(TNumbersFactory.ZERO) != 0) {
                            names.add("[" + shift.getPart(k).getPartKey().getId() + "]" + shift.getPart(k).getPartKey().getName() + " " + pt.getItem(j).getTaxGroup().getName());
                            takenFromCash.add(new BigDecimal(0));
                            cashFlags.add(false);
                            cashBalance.add(pt.getItem(j).getDeposit().asBigDecimal());
                            i++;
                        }
                    }
                }
            }
        }
        // i was incremented once per row appended, so it equals the size of each of the four
        // lists.
        rowCount = i;
    }

    /**
     * Produces a FieldStruct with operator and shift identifiers, a CurrencyInfo table and three
     * totals. CurrencyInfo holds one entry per part that had at least one positive taken amount.
     * The counter j must advance for exactly the items that loadRows turned into rows, which is
     * why each skip rule here mirrors a rule there.
     */
    public FieldAccessor buildReport(CalendarDate cashClearingTime) throws DataException, ShiftException {
        FieldStruct result = new FieldStruct();

        result.setIdentifier("OperatorId", operatorId);
        // The shift id and start date both come from the SaleDocument2 held by shiftData.
        result.setIdentifier("shiftid", shiftData.getVat().getUpdated());
        result.setDate("shiftstart", shiftData.getVat().getApprover().toJavaDate());

//collect payments of open parts
        INumber totalCashOut = TNumbersFactory.ZERO;
        INumber totalOtherOut = TNumbersFactory.ZERO;
        StructValue currencyList = new StructValue(DataType4.STRUCT);
        int j = 0;
        SaleDocument2 shift = shiftData.getVat();
        // The whole walk over the parts runs while holding the shift's monitor, so other code
        // synchronizing on the same object waits until the report is built.
        synchronized (shift) {
            for (int k = 0; k < shift.getIndex(); k++) {
                // Per-part flags decide whether this part gets an entry in currencyList at the end
                // of its loop.
                int noCashFl = 0;
                int nonCashPaymentPresent = 0;
                if (shift.getPart(k).getPartKey().isDefault()) {
                    SalePart pt = shift.getPart(k);
                    StructValue list = new StructValue(DataType4.STRUCT);
                    for (int l = 0; l < shift.getPart(k).getIndex(); l++) {
                        if (shift.getPart(k).getItem(l).getTaxGroup().getKind() == PaymentFormType.CASH) {//payment form == cash in currency of that part
                            // j is advanced for every cash item, matching loadRows, which gives
                            // each default-part cash item a row whatever its deposit.
                            INumber amount = TNumbersFactory.createNumber((BigDecimal) takenFromCash.getItem(j));
                            // Zero amounts are left out of the report; e.g. taken amounts of 0 and
                            // 15 on two cash rows of one part yield a single item of 15.
                            if (amount.compareTo(TNumbersFactory.ZERO) == 1) {
                                FieldStruct item = new FieldStruct();
                                SaleItem5 part = shift.getPart(k).getItem(l);

                                item.setBigDecimal("Value", amount.asBigDecimal());
                                // ValueInCurrency is the taken amount times the part's rate; e.g.
                                // 10 at rate 4.5 gives 45.
                                item.setBigDecimal("ValueInCurrency", amount.multiply(pt.getPartKey().getRate()).asBigDecimal());
                                item.setIdentifier("PaymentFormId", part.getTaxGroup().getId());
                                list.add(item);
                                // For open parts the totals add the raw amount with no rate,
                                // unlike closed parts below.
                                totalCashOut = totalCashOut.add(amount);
                                noCashFl = 1;
                            }
                            j++;
                        }
                    }
                    for (int l = 0; l < shift.getPart(k).getIndex(); l++) {
                        if (shift.getPart(k).getItem(l).getTaxGroup().getKind() != PaymentFormType.CASH) {
                            if (shift.getPart(k).getItem(l).getDeposit().compareTo(TNumbersFactory.ZERO) != 0) {
                                INumber amount = TNumbersFactory.createNumber((BigDecimal) takenFromCash.getItem(j));
                                if (amount.compareTo(TNumbersFactory.ZERO) == 1) {
                                    FieldStruct item = new FieldStruct();
                                    SaleItem5 part = shift.getPart(k).getItem(l);
                                    item.setBigDecimal("Value", amount.asBigDecimal());
                                    item.setBigDecimal("ValueInCurrency", amount.multiply(pt.getPartKey().getRate()).asBigDecimal());
                                    item.setIdentifier("PaymentFormId", part.getTaxGroup().getId());
                                    list.add(item);

                                    totalOtherOut = totalOtherOut.add(amount);
                                    nonCashPaymentPresent = 1;
                                }
                                // j moves only inside the non-zero-deposit check, because loadRows
                                // skipped zero-deposit non-cash items.
                                j++;
                            }
                        }
                    }

                    // A part whose taken amounts were all zero produces no CurrencyInfo entry.
                    if ((noCashFl != 0) || (nonCashPaymentPresent != 0)) {
                        FieldStruct elem = new FieldStruct();

                        elem.setBigDecimal("CurrencyRate", pt.getPartKey().getRate().asBigDecimal());
                        elem.setIdentifier("Currencyid", pt.getPartKey().getId());
                        elem.setTable("PaymentForms", list);
                        currencyList.add(elem);
                    }
                }
            }
//list closed payments as separate items
            for (int k = 0; k < shift.getIndex(); k++) {
                if (!shift.getPart(k).getPartKey().isDefault()) {
                    int noCashFl = 0;
                    int nonCashPaymentPresent = 0;
                    SalePart pt = shift.getPart(k);
                    StructValue list = new StructValue(DataType4.STRUCT);
                    for (int l = 0; l < shift.getPart(k).getIndex(); l++) {
                        if (shift.getPart(k).getItem(l).getTaxGroup().getKind() == PaymentFormType.CASH) {//payment form == cash in currency of that part
                            if (shift.getPart(k).getItem(l).getDeposit().compareTo(TNumbersFactory.ZERO) != 0) {
                                INumber amount = TNumbersFactory.createNumber((BigDecimal) takenFromCash.getItem(j));
                                if (amount.compareTo(TNumbersFactory.ZERO) == 1) {
                                    FieldStruct item = new FieldStruct();
                                    SaleItem5 part = shift.getPart(k).getItem(l);
                                    item.setBigDecimal("Value", amount.asBigDecimal());
                                    // Here the total receives the converted amount; e.g. 10 taken
                                    // at rate 4.5 adds 45 to TotalCashOut.
                                    INumber convertedAmount = amount.multiply(pt.getPartKey().getRate());
                                    item.setBigDecimal("ValueInCurrency", convertedAmount.asBigDecimal());
                                    item.setIdentifier("PaymentFormId", part.getTaxGroup().getId());
                                    list.add(item);
                                    totalCashOut = totalCashOut.add(convertedAmount);
                                    noCashFl = 1;
                                }
                                // Only non-zero-deposit cash items of these parts have a row, so j
                                // advances only inside that check.
                                j++;
                            }
                        }
                    }
                    for (int l = 0; l < shift.getPart(k).getIndex(); l++) {
                        if (shift.getPart(k).getItem(l).getTaxGroup().getKind() != PaymentFormType.CASH) {
                            if (shift.getPart(k).getItem(l).getDeposit().compareTo(TNumbersFactory.ZERO) != 0) {
                                INumber amount = TNumbersFactory.createNumber((BigDecimal) takenFromCash.getItem(j));
                                if (amount.compareTo(TNumbersFactory.ZERO) == 1) {
                                    FieldStruct item = new FieldStruct();
                                    SaleItem5 part = shift.getPart(k).getItem(l);

                                    item.setBigDecimal("Value", amount.asBigDecimal());
                                    INumber convertedAmount = amount.multiply(pt.getPartKey().getRate());
                                    item.setBigDecimal("ValueInCurrency", convertedAmount.asBigDecimal());
                                    item.setIdentifier("PaymentFormId", part.getTaxGroup().getId());
                                    list.add(item);
                                    totalOtherOut = totalOtherOut.add(convertedAmount);
                                    nonCashPaymentPresent = 1;
                                }
                                j++;
                            }
                        }
                    }
                    if ((noCashFl != 0) || (nonCashPaymentPresent != 0)) {
                        FieldStruct elem = new FieldStruct();

                        elem.setBigDecimal("CurrencyRate", pt.getPartKey().getRate().asBigDecimal());
                        elem.setIdentifier("Currencyid", pt.getPartKey().getId());
                        elem.setTable("PaymentForms", list);
                        currencyList.add(elem);
                    }
                }
            }
        }
        // Total is the cash payouts plus the other payouts, so it mixes raw open-part amounts with
        // rate-converted closed-part amounts.
        result.setTable("CurrencyInfo", currencyList);
        result.setBigDecimal("Total", totalCashOut.add(totalOtherOut).asBigDecimal());
        result.setBigDecimal("TotalCashOut", totalCashOut.asBigDecimal());
        result.setBigDecimal("TotalOtherOut", totalOtherOut.asBigDecimal());

        return result;
    }
}
