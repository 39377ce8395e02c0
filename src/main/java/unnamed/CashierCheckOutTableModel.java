/*
 * Builds a read-only report of a cashier's shift from a SaleDocument2. Each row has a label and a
 * formatted amount, the rows are shown in a JTable, and a ReceiptLine2 form carries the same
 * figures for other consumers. The constructor runs buildRows and then fillForm, and fillForm
 * relies on the turnover, income, expenses and net-turnover fields that buildRows computes, so the
 * order matters. The rows are built once and never rebuilt. Which columns exist depends on which
 * of the two titles are non-blank, and columnTypes maps each visible column index to the role that
 * getValueAt and getColumnName switch on.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.ReceiptBill;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CashierCheckOutTableModel extends AbstractTableModel {

    /**
     * Untyped list of NamedEntry objects, filled only by buildRows; a table row index is the same
     * as its list index.
     */
    private ArrayList rows = new ArrayList();
    private SaleDocument2 cashierSession = null;
    private String nameTitle = "";
    private String cashTitle = "";
    private int visibleColumns = 0;
    /**
     * Role of each visible column. Only the first visibleColumns slots are assigned from the
     * titles, so the array length of 5 is the upper limit for any column index passed in.
     */
    private SortMode[] columnTypes = new SortMode[5];
    /**
     * Parallel to amounts: for each part there is one header line, followed by one line for each
     * of that part's items.
     */
    private String[] labels = new String[0];
    private INumber[] amounts = new INumber[0];
    /**
     * Totals cached by buildRows so that fillForm can reuse them without recomputing; each starts
     * at zero.
     */
    private INumber turnover = TNumbersFactory.ZERO;
    private INumber netTurnover = TNumbersFactory.ZERO;
    private INumber income = TNumbersFactory.ZERO;
    private INumber expenses = TNumbersFactory.ZERO;
    private ReceiptLine2 form;

    public CashierCheckOutTableModel(SaleDocument2 cashierSession, String nameTitle, String cashTitle) {
        // Slots 0 and 1 start as NONE so that a slot no title claims shows empty text instead of a
        // null role.
        columnTypes[0] = SortMode.NONE;
        columnTypes[1] = SortMode.NONE;
        this.cashierSession = cashierSession;
        this.nameTitle = nameTitle;
        this.cashTitle = cashTitle;
        // Must run before fillForm, which reads the totals computed here.
        buildRows();
        fillForm();
    }

    private void buildRows() {
        // Slot count is the number of parts plus the items of every part. For example, two parts
        // with 3 and 1 items give 2 + 3 + 1 = 6 slots.
        int partCount = cashierSession.getIndex();
        for (int partIndex = 0; partIndex < cashierSession.getIndex(); partIndex++) {
            partCount += cashierSession.getPart(partIndex).getIndex();
        }
        labels = new String[partCount];
        amounts = new INumber[partCount];
        int n = 0;
        for (int partIndex = 0; partIndex < cashierSession.getIndex(); partIndex++) {
            // Header line for the part. Its amount slot k stays empty until the item loop finishes
            // and the deposit sum is stored there.
            labels[n] = NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Stan_kasy") + cashierSession.getPart(partIndex).getPartKey().getName();
            int k = n;
            INumber wSum = TNumbersFactory.ZERO;
            n++;
            for (int itemIndex = 0; itemIndex < cashierSession.getPart(partIndex).getIndex(); itemIndex++) {
                labels[n] = "   " + cashierSession.getPart(partIndex).getItem(itemIndex).getTaxGroup().getName();// wyroznik (nazwa) grupy podatkowej
                // Items whose tax group uses MONEY_TRANSFER get the " (paragony)" suffix on their
                // label.
                if (cashierSession.getPart(partIndex).getItem(itemIndex).getTaxGroup().getMethod() == PaymentFormType.MONEY_TRANSFER) {
                    labels[n] += " (paragony)";
                }
                amounts[n] = cashierSession.getPart(partIndex).getItem(itemIndex).getDeposit();
                wSum = wSum.add(cashierSession.getPart(partIndex).getItem(itemIndex).getDeposit());
                n++;
            }
            // For example, item deposits of 10.00 and 5.50 give the part header 15.50.
            amounts[k] = wSum;
        }
        // Each non-blank title claims the next column. With only cashTitle set there is a single
        // column, index 0, with role CASH; with both set, NAME is 0 and CASH is 1.
        visibleColumns = 0;
        if (nameTitle.trim().length() > 0) {
            columnTypes[visibleColumns] = SortMode.NAME;
            visibleColumns++;
        }
        if (cashTitle.trim().length() > 0) {
            columnTypes[visibleColumns] = SortMode.CASH;
            visibleColumns++;
        }
        // turnover must be set before computeNetTurnover, which subtracts from it; income and
        // expenses do not depend on each other.
        turnover = computeTurnover();
        income = computeIncome();
        expenses = computeExpenses();
        netTurnover = computeNetTurnover();
        // Utarg
        rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Utarg"), turnover.toStringFormatted("0.00")));
        INumber trs = income; //przychod
        rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Przychod"), trs.toStringFormatted("0.00")));
        trs = expenses; // rozchod
        rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Rozchod"), trs.toStringFormatted("0.00")));
        // wplaty
        trs = cashierSession.getPaidAmount().add(cashierSession.getChangeDue());
        // The payments row is the paid amount plus the change due, the same sum that fillForm
        // stores with setDiscountValue.
        rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Wplaty"), trs.toStringFormatted("0.00")));
        // Breakdown lines under payments, each showing "count / value". The description is in
        // English only when the header language is EN and in Polish for any other value.
        TypedAmountEntry[] sbud = cashierSession.getEntries();
        for (int n1 = 0; n1 < sbud.length; n1++) {
            String descr = "";
            switch (cashierSession.getHeaderInfo().getLanguage()) {
                case EN:
                    descr = TransactionTypeNames.englishTypeName(sbud[n1].getType());
                    break;
                default:
                    descr = TransactionTypeNames.polishTypeName(sbud[n1].getType());
                    break;
            }
            rows.add(new NamedEntry(this, "   - " + descr, Integer.toString(sbud[n1].getCount()) + " / " + sbud[n1].getValue().toStringFormatted("0.00")));
        }
        trs = cashierSession.getCost(); // wyplaty
        rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Wyplaty"), trs.toStringFormatted("0.00")));
        // The same breakdown under the payouts row, using the session's tax entries.
        TypedAmountEntry[] wydr = cashierSession.getTaxEntries();
        for (int n1 = 0; n1 < wydr.length; n1++) {
            String descr = "";
            switch (cashierSession.getHeaderInfo().getLanguage()) {
                case EN:
                    descr = TransactionTypeNames.englishTypeName(wydr[n1].getType());
                    break;
                default:
                    descr = TransactionTypeNames.polishTypeName(wydr[n1].getType());
                    break;
            }
            rows.add(new NamedEntry(this, "   - " + descr, Integer.toString(wydr[n1].getCount()) + " / " + wydr[n1].getValue().toStringFormatted("0.00")));
        }
        // Utarg bez zwrotow
        rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Utarg_bez_zwrotow"), netTurnover.toStringFormatted("0.00")));
        rows.add(new NamedEntry(this, "--------------------------------------", ""));
        // Wartosci poszczegolnych grup podatkowych
        for (int n1 = 0; n1 < labels.length; n1++) {
            rows.add(new NamedEntry(this, labels[n1], amounts[n1].toStringFormatted("0.00")));
        }
        // Extra section when module P is enabled: for every part, a header line followed by each
        // item's tare formatted as the amount.
        if (MainApplication.isModulePEnabled()) {
            rows.add(new NamedEntry(this, "--------------------------------------", ""));
            int partCount1 = cashierSession.getIndex();
            for (int partIndex1 = 0; partIndex1 < partCount1; partIndex1++) {
                SalePart part = cashierSession.getPart(partIndex1);
                rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Odbiory_czesciowe") + ": " + part.getPartKey().getName(), ""));
                for (int itemIndex = 0; itemIndex < part.getIndex(); itemIndex++) {
                    rows.add(new NamedEntry(this, "   " + part.getItem(itemIndex).getTaxGroup().getName(), part.getItem(itemIndex).getTare().toStringFormatted("0.00")));
                }
            }
        }
        rows.add(new NamedEntry(this, "--------------------------------------", ""));
        // Count rows format the session's int getters with Integer.toString; value rows use two
        // decimals.
        rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Ilosc_sprzedanych_PrePaid"), Integer.toString(cashierSession.getBatch())));
        // Wartosc sprzedanych PrePaid
        trs = cashierSession.getWeight();
        rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Wartosc_sprzedanych_PrePaid"), trs.toStringFormatted("0.00")));
        // Bills appear only when typed amounts exist: first a total of counts and values, then one
        // line per type. For example, counts 2 and 3 with values 10.00 and 4.00 give the total "5
        // / 14.00".
        if (cashierSession.getTypedAmounts().length > 0) {
            // Podsumowanie rachunkow
            int cnt = 0;
            INumber sum = TNumbersFactory.ZERO;
            for (TypedAmount typedAmount : cashierSession.getTypedAmounts()) {
                cnt += typedAmount.getCount();
                sum = sum.add(typedAmount.getValue());
            }
            rows.add(new NamedEntry(this, "Rachunki (ilo\u015b\u0107 / warto\u015b\u0107)", cnt + " / " + sum.toStringFormatted("0.00")));
            // Rachunki wedlug typow
            for (TypedAmount typedAmount : cashierSession.getTypedAmounts()) {
                rows.add(new NamedEntry(this, " - " + ReceiptBill.describeType(typedAmount.getType()), typedAmount.getCount() + " / " + typedAmount.getValue().toStringFormatted("0.00")));
            }
        }

        // Ilosc anulowanych paragonow
        rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Ilosc_anulowanych_paragonow"), Integer.toString(cashierSession.getType())));
        // Wartosc anulowanych paragonow
        trs = cashierSession.getTotalDue();
        rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Wartosc_anulowanych_paragonow"), trs.toStringFormatted("0.00")));
        // Wartosc zwroconych opakowan
        trs = cashierSession.getTaxAmount();
        rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Wartosc_zwroconych_opakowan"), trs.toStringFormatted("0.00")));
        // Wartosc sprzedanych opakowan
        trs = cashierSession.getBalanceDue();
        rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Wartosc_sprzedanych_opakowan"), trs.toStringFormatted("0.00")));
        // Wartosc rabatow lacznie
        trs = cashierSession.getDiscountAmount().add(cashierSession.getTotalTax());
        // Total discounts are the receipt discount amount plus the total tax. The receipt and
        // invoice sub-rows below show these two addends separately.
        rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Wartosc_rabatow_razem"), trs.toStringFormatted("0.00")));
        // Wartosc rabatow paragonu
        trs = cashierSession.getDiscountAmount();
        rows.add(new NamedEntry(this, "  " + NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Wartosc_rabatow_paragony"), trs.toStringFormatted("0.00")));
        // Wartosc rabatow procentowych
        trs = cashierSession.getLineTotal();
        rows.add(new NamedEntry(this, "   " + NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.rabaty_procentowe"), trs.toStringFormatted("0.00")));
        // Wartosc rabatow kwotowych
        trs = cashierSession.getNetWeight();
        rows.add(new NamedEntry(this, "   " + NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.rabaty_kwotowe"), trs.toStringFormatted("0.00")));
        // Wartosc rabatow na fakturach
        trs = cashierSession.getTotalTax();
        rows.add(new NamedEntry(this, "  " + NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Wartosc_rabatow_faktury"), trs.toStringFormatted("0.00")));
        // Ilosc storno operacji
        rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Ilosc_stornowanych_pozycji"), Integer.toString(cashierSession.getStatusCode())));
        // Wartosc stornowanych pozycji
        trs = cashierSession.getTare();
        rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Wartosc_stornowanych_pozycji"), trs.toStringFormatted("0.00")));
        // Ilosc paragonow
        rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Ilosc_paragonow"), Integer.toString(cashierSession.getItemCode())));
        // Ilosc otwarc szuflady
        rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Ilosc_otwarc_szuflady"), Integer.toString(cashierSession.getRevision())));
        // Open-bill count and value rows appear only in the gastronomy product.
        if (MainApplication.isGastronomyProduct()) {
            // Ilosc otwartych rachunkow
            rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Ilosc_otwartych_rachunkow"), Integer.toString(cashierSession.getBranch())));
            // Wartosc otwartych rachunków
            trs = cashierSession.getCreditAmount();
            rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Wartosc_otwartych_rachunkow"), trs.toStringFormatted("0.00")));
        }
        // Ilosc faktur VAT
        rows.add(new NamedEntry(this, "Ilo\u015b\u0107 faktur VAT", String.valueOf(cashierSession.getSourceId())));
        // Wartosc faktur VAT
        INumber dueInvoice = cashierSession.getService(); // Faktury VAT
        INumber balanceInvoice = cashierSession.getTip(); // z tego przelewy
        INumber deposit = cashierSession.getDeposit(); // z tego karta
        // Each map comes from buildMap for one payment form and is read as String name to INumber
        // amount. The lines are written in HashMap iteration order, which is not fixed.
        HashMap hmBalanceInvoice = cashierSession.buildMap(PaymentFormType.MONEY_TRANSFER);
        HashMap hmDeposit = cashierSession.buildMap(PaymentFormType.CARD);
        HashMap hmDueInvoice = cashierSession.buildMap(PaymentFormType.CREDIT);
        // The cash-paid part of the invoices is what is left after the transfer and card parts.
        // For example, 100.00 - 30.00 - 20.00 = 50.00.
        INumber dueInvoiceCash = dueInvoice.subtract(balanceInvoice).subtract(deposit);
        rows.add(new NamedEntry(this, "Warto\u015b\u0107 faktur VAT ", dueInvoice.toStringFormatted("0.00")));
        rows.add(new NamedEntry(this, "  - faktur VAT zap\u0142aconych got\u00f3wk\u0105", dueInvoiceCash.toStringFormatted("0.00")));
        rows.add(new NamedEntry(this, "  - faktur VAT zap\u0142aconych kart\u0105", deposit.toStringFormatted("0.00")));
        if (hmDeposit.size() > 0) {
            Set set = hmDeposit.entrySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                Map.Entry i = (Map.Entry) it.next();
                rows.add(new NamedEntry(this, "      - " + (String) i.getKey(), ((INumber) i.getValue()).toStringFormatted("0.00")));
            }
        }
        // CREDIT entries are written right after the CARD entries, under the card row and before
        // the transfer row.
        if (hmDueInvoice.size() > 0) {
            Set set = hmDueInvoice.entrySet();
            Iterator it = set.iterator();
            // Iterate through HashMap entries(Key-Value pairs)
            while (it.hasNext()) {
                Map.Entry i = (Map.Entry) it.next();
                rows.add(new NamedEntry(this, "      - " + (String) i.getKey(), ((INumber) i.getValue()).toStringFormatted("0.00")));
            }
        }
        rows.add(new NamedEntry(this, "  - faktur VAT p\u0142atnych przelewem", balanceInvoice.toStringFormatted("0.00")));
        if (hmBalanceInvoice.size() > 0) {
            Set set = hmBalanceInvoice.entrySet();
            Iterator it = set.iterator();
            // Iterate through HashMap entries(Key-Value pairs)
            while (it.hasNext()) {
                Map.Entry i = (Map.Entry) it.next();
                rows.add(new NamedEntry(this, "      - " + (String) i.getKey(), ((INumber) i.getValue()).toStringFormatted("0.00")));
            }
        }
        // dokumenty WZ
        if (cashierSession.getSerial() > 0) {
            rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Ilosc_WZ"), Integer.toString(cashierSession.getSerial())));
            rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Wartosc_WZ"), cashierSession.getAdjustment().toStringFormatted("0.00")));
            for (WzEntry item : cashierSession.getPaymentMethods()) {
                rows.add(new NamedEntry(this, item.getCode(), item.getQuantity().toStringFormatted("0.00")));
            }
        }
        // Shown only when the intValue of getCustomerId is positive; that same value is printed as
        // the count.
        if (cashierSession.getCustomerId().intValue() > 0) {
            rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Ilosc_WZPar"), Integer.toString(cashierSession.getCustomerId().intValue())));
            rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Wartosc_WZPar"), cashierSession.getReturnTotal().toStringFormatted("0.00")));
        }
        // Same pattern for RW, with the count taken from getCardId and the value from getPoints.
        if (cashierSession.getCardId().intValue() > 0) {
            rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Ilosc_RW"), Integer.toString(cashierSession.getCardId().intValue())));
            rows.add(new NamedEntry(this, NonFoodMessages.getInstance().getString("TCashierCheckOutTableModel.Wartosc_RW"), cashierSession.getPoints().toStringFormatted("0.00")));
        }
    }

    /**
     * Adds every item's fee across all parts, with no rate scaling; fillForm uses it when the
     * session is not closed.
     */
    private INumber sumCashIn() {
        INumber cResult = TNumbersFactory.ZERO;
        for (int partIndex = 0; partIndex < cashierSession.getIndex(); partIndex++) {
            SalePart part = cashierSession.getPart(partIndex);
            for (int itemIndex = 0; itemIndex < part.getIndex(); itemIndex++) {
                cResult = cResult.add(part.getItem(itemIndex).getFee());
            }
        }
        return cResult;
    }

    /**
     * For default parts, each item adds refund minus amount. CASH items also add discount, total
     * and loyalty, while CARD and CREDIT items add rounding. Other parts scale refund, amount,
     * discount and total by the part rate and add neither loyalty nor rounding. The session's tax
     * amount is added at the end.
     */
    private INumber computeIncome() {
        INumber cResult = TNumbersFactory.ZERO;
        for (int partIndex = 0; partIndex < cashierSession.getIndex(); partIndex++) {
            SalePart part = cashierSession.getPart(partIndex);
            if (part.getPartKey().isDefault()) {
                for (int itemIndex = 0; itemIndex < part.getIndex(); itemIndex++) {
                    SaleItem5 saleItem5 = part.getItem(itemIndex);
                    cResult = cResult.add(saleItem5.getRefund()).subtract(saleItem5.getAmount());
                    if (saleItem5.getTaxGroup().getMethod() == PaymentFormType.CASH) {
                        // zwieksza przychod
                        cResult = cResult.add(saleItem5.getDiscount()).add(saleItem5.getTotal()).add(saleItem5.getLoyalty());
                    }
                    else if (saleItem5.getTaxGroup().getMethod() == PaymentFormType.CARD || saleItem5.getTaxGroup().getMethod() == PaymentFormType.CREDIT) {
                        cResult = cResult.add(saleItem5.getRounding());
                    }
                }
            } else { // kwoty przeliczane przez wspolczynnik czesci
                for (int itemIndex = 0; itemIndex < part.getIndex(); itemIndex++) {
                    SaleItem5 saleItem5 = part.getItem(itemIndex);
                    // Each scaled term is rounded to two places on its own before being added, so
                    // the result can differ from rounding the total once. For example, rate 4 on a
                    // refund of 2.50 adds 10.00.
                    cResult = cResult.add(saleItem5.getRefund().multiply(part.getPartKey().getRate()).round(2))
                            .subtract(saleItem5.getAmount().multiply(part.getPartKey().getRate()).round(2));
                    if (saleItem5.getTaxGroup().getMethod() == PaymentFormType.CASH) {
                        cResult = cResult
                                .add(saleItem5.getDiscount().multiply(part.getPartKey().getRate()).round(2))
                                .add(saleItem5.getTotal().multiply(part.getPartKey().getRate()).round(2));
                    }
                }
            }
        }
        return cResult.add(cashierSession.getTaxAmount());
    }

    /**
     * Only CASH items count. Net, gross, tax, net weight and margin are summed, scaled by the part
     * rate with per-term rounding for non-default parts. The session's tax amount is added, the
     * same figure that computeIncome adds.
     */
    private INumber computeExpenses() {
        INumber cResult = TNumbersFactory.ZERO;
        int cPartCount = cashierSession.getIndex();
        for (int partIndex = 0; partIndex < cPartCount; partIndex++) {
            SalePart part = cashierSession.getPart(partIndex);
            if (part.getPartKey().isDefault()) { 
                for (int itemIndex = 0; itemIndex < part.getIndex(); itemIndex++) {
                    SaleItem5 saleItem5 = part.getItem(itemIndex);
                    if (saleItem5.getTaxGroup().getMethod() == PaymentFormType.CASH) {
                        cResult = cResult
                                .add(saleItem5.getNet())
                                .add(saleItem5.getGross())
                                .add(saleItem5.getTax())
                                .add(saleItem5.getNetWeight())
                                .add(saleItem5.getMargin());
                    }
                }
            } else { // kwoty przeliczane przez wspolczynnik czesci
                for (int itemIndex = 0; itemIndex < part.getIndex(); itemIndex++) {
                    SaleItem5 saleItem5 = part.getItem(itemIndex);
                    if (saleItem5.getTaxGroup().getMethod() == PaymentFormType.CASH) {
                        cResult = cResult.add(saleItem5.getNet().multiply(part.getPartKey().getRate()).round(2))
                                .add(saleItem5.getGross().multiply(part.getPartKey().getRate()).round(2))
                                .add(saleItem5.getTax().multiply(part.getPartKey().getRate()).round(2))
                                .add(saleItem5.getNetWeight().multiply(part.getPartKey().getRate()).round(2))
                                .add(saleItem5.getMargin().multiply(part.getPartKey().getRate()).round(2));
                    }
                }
            }
        }
        return cResult.add(cashierSession.getTaxAmount());
    }

    private INumber computeNetTurnover() {
        // Net turnover is turnover minus the session margin, for example 500.00 - 20.00 = 480.00.
        return this.turnover.subtract(cashierSession.getMargin());
    }

    private INumber computeTurnover() {
        // Turnover is read directly from the session's coupon value.
        return cashierSession.getCoupon();
    }

    /**
     * Returns the number of rows in the model. A <code>JTable</code> uses this
     * method to determine how many rows it should display. This method should
     * be quick, as it is call by
     * <code>JTable</code> quite frequently.
     *
     * @return the number of rows in the model
     * @see #getColumnCount
     */
    @Override
    public int getRowCount() {
        return rows.size();
    }

    /**
     * Returns the number of columns in the model. A <code>JTable</code> uses
     * this method to determine how many columns it should create and display by
     * default.
     *
     * @return the number of columns in the model
     * @see #getRowCount
     */
    @Override
    public int getColumnCount() {
        return visibleColumns;
    }

    /**
     * Returns the class of the values in the column at
     * <code>columnIndex</code>.
     *
     * @param columnIndex the index of the column
     * @return the class of the column values
     */
    @Override
    public Class getColumnClass(int columnIndex) {
        if (getRowCount() > 0) {
            // getValueAt always returns a String, so both branches yield String.class.
            return getValueAt(0, columnIndex).getClass();
        } else {
            return (new String("")).getClass();
        }
    }

    /**
     * Returns the value for the cell at
     * <code>columnIndex</code> and <code>rowIndex</code>.
     *
     * @return the value Object at the specified cell
     *
     * @param rowIndex the row whose value is to be queried
     * @param columnIndex the column whose value is to be queried
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String result = "";
        // Rows out of range give an empty string instead of an exception. columnIndex must be
        // below 5, the length of columnTypes.
        if ((rowIndex >= 0) && (rowIndex < rows.size())) {
            NamedEntry namedEntry = (NamedEntry) rows.get(rowIndex);
            switch (columnTypes[columnIndex]) {
                case NAME:
                    result = namedEntry.label;
                    break;
                case CASH:
                    result = namedEntry.value;
                    break;
                // NONE marks a slot no title claimed, so its cells are empty.
                default:
                    result = "";
            }
        }
        return result;
    }

    /**
     * Returns true if the cell at
     * <code>columnIndex</code> and <code>
     * rowIndex</code> is editable. Otherwise, setValueAt on the cell will not
     * change the value of that cell.
     *
     * @param rowIndex the row whose value to be queried
     * @param columnIndex the column whose value to be queried
     * @return true if the cell is editable
     * @see #setValueAt
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        fireTableCellUpdated(rowIndex, columnIndex);
        return false;
    }

    /**
     * Sets the value in the cell at
     * <code>columnIndex</code> and <code>rowIndex</code> to
     * <code>value</code>.
     *
     * @param value the new value
     * @param rowIndex the row whose value is to be changed
     * @param columnIndex the column whose value is to be changed
     * @see #getValueAt
     * @see #isCellEditable
     */
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Stores nothing and only notifies listeners, so the displayed value stays unchanged.
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * Returns the column name.
     *
     * @param index select the column.
     * @return the column name.
     */
    @Override
    public String getColumnName(int index) {
        String result = "";
        // Any role other than NAME or CASH leaves the header empty.
        switch (columnTypes[index]) {
            case NAME:
                result = nameTitle;
                break;
            case CASH:
                result = cashTitle;
                break;
        }
        return result;
    }

    public ReceiptLine2 getData() {
        // Returns the same form instance that fillForm built in the constructor.
        return this.form;
    }

    private void fillForm() {
        // A fresh handler from the factory is filled setter by setter. Many setter names do not
        // match their content, and the comments show which report figure each one holds, for
        // example setNetPrice holds the turnover.
        this.form = ReceiptRefundFactory.createDefaultHandler();
        // A missing header or a null description both become an empty string.
        String descr = cashierSession.getHeaderInfo() != null ? cashierSession.getHeaderInfo().getDescription() : "";
        descr = descr == null ? "" : descr;
        this.form.setDescription(descr);
        int vatRateIndex = -1;
        try {
            vatRateIndex = cashierSession.getHeaderInfo().getCashierNumber();
        } catch (OperatorException2 ex) {
            // If reading the cashier number throws OperatorException2, -1 is stored instead.
            vatRateIndex = -1;
        }
        this.form.setVatRateIndex(vatRateIndex);
        this.form.setVatRate(cashierSession.getApprover());
        // utarg
        this.form.setNetPrice(turnover);
        // utarg bez zwrotów
        this.form.setGrossPrice(netTurnover);
        // przychód
        this.form.setQuantity(income);
        // rozchód
        this.form.setValue(expenses);
        // wpłaty
        this.form.setDiscountValue(cashierSession.getPaidAmount().add(cashierSession.getChangeDue()));
        // wypłaty
        this.form.setDiscountPercent(cashierSession.getCost());
        // A closed session uses its stored getAmountA value, and an open one recomputes the fee
        // sum. The same choice is made for setCost below.
        this.form.setUnitPrice(cashierSession.isClosed() ? cashierSession.getAmountA() : sumCashIn());
        this.form.setStatus(cashierSession.getCategory());
        this.form.setCost(cashierSession.isClosed() ? cashierSession.getAmountA() : sumCashIn());
        // The counts and values below mirror the report rows in the same order: PrePaid, cancelled
        // receipts, returnable packaging, discounts, voided lines, receipts, drawer openings and
        // invoices.
        this.form.setType(cashierSession.getBatch());
        this.form.setTotal(cashierSession.getWeight());
        this.form.setCount(cashierSession.getType());
        this.form.setAmount(cashierSession.getTotalDue());
        this.form.setSum(cashierSession.getTaxAmount());
        this.form.setTax(cashierSession.getBalanceDue());
        this.form.setBase(cashierSession.getTotalTax());
        this.form.setFinal(cashierSession.getDiscountAmount());
        this.form.setRounding(cashierSession.getLineTotal());
        this.form.setPaid(cashierSession.getNetWeight());
        this.form.setSign(cashierSession.getStatusCode());
        this.form.setChange(cashierSession.getTare());
        this.form.setLevel(cashierSession.getItemCode());
        this.form.setOrder(cashierSession.getRevision());
        this.form.setSubtotal(cashierSession.getSourceId());
        INumber dueInvoice = cashierSession.getService();
        // Faktury VAT
        INumber balanceInvoice = cashierSession.getTip();
        // z tego przelewy
        INumber deposit = cashierSession.getDeposit();
        // z tego karta
        INumber dueInvoiceCash = dueInvoice.subtract(balanceInvoice).subtract(deposit);
        INumber roundDifference = cashierSession.getLoyalty();
        INumber balanceDiscount = cashierSession.getVoucher();
        this.form.setExtra(dueInvoice);
        this.form.setBonus(dueInvoiceCash);
        this.form.setReserve(deposit);
        this.form.setPoints(roundDifference);
        this.form.setLimit(balanceDiscount);
        this.form.setMargin(balanceInvoice);
    }

}
