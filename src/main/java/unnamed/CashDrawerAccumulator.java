/*
 * Tracks a cashier drawer's balance from deposit and partial-return documents and turns it into a
 * "Withdrawal" table. recordDeposit and recordPartialReturn add or subtract a document's seven
 * amounts into per-kind totals. recordForeignDeposit and recordForeignReturn keep one net
 * DocCurrency entry per currency and split the totals between the default currency and the rest.
 * buildDocument emits domestic rows only for amounts claimed by takePending, and takePending only
 * finds what fillPendingByType put into pendingByType. The order is therefore: record the
 * documents, call fillPendingByType, call takePending for each payment form, then call
 * buildDocument.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CashDrawerAccumulator {

    /**
     * Per-kind running totals, all starting at zero. Each record call replaces them with the
     * result of add or subtract, so a return larger than the deposits leaves a total negative.
     */
    private INumber cash = TNumbersFactory.ZERO;
    private INumber vouchers = TNumbersFactory.ZERO;
    private INumber checks = TNumbersFactory.ZERO;
    private INumber cards = TNumbersFactory.ZERO;
    private INumber transfers = TNumbersFactory.ZERO;
    private INumber other = TNumbersFactory.ZERO;
    private INumber additional = TNumbersFactory.ZERO;
    /**
     * Sums only the cash amount (Kwota1) of each deposit, not the other kinds.
     */
    private INumber totalDeposited = TNumbersFactory.ZERO;
    /**
     * Sums only the cash amount (Kwota1) of each partial return, added as a positive value while
     * cash itself is reduced.
     */
    private INumber totalWithdrawn = TNumbersFactory.ZERO;
    /**
     * Maps a currency id to a single DocCurrency holding the net docAmount and currencyAmount of
     * every foreign document in that currency; getForeignEntry and buildDocument read it.
     */
    private HashMap foreignEntries;
    /**
     * These two change only for documents in defaultCurrencyId. foreignTotal changes only for
     * other currencies and holds their docAmount, not their amount in the currency itself.
     */
    private INumber foreignCurrencyValue = TNumbersFactory.ZERO;
    private INumber defaultCurrencyValue = TNumbersFactory.ZERO;
    private INumber foreignTotal = TNumbersFactory.ZERO;
    private int defaultCurrencyId = -1;
    /**
     * Both stay null until their setters run. Each one gates one half of buildDocument.
     */
    private String currencyExtId = null;
    private String paymentFormExtId = null;
    private Logger2 logger;

    /**
     * Maps a payment form type code to the drawer total waiting to be claimed. fillPendingByType
     * fills it and takePending empties it one entry at a time.
     */
    private HashMap pendingByType = new HashMap();
    /**
     * Maps an external payment form id to the amount takePending claimed for it; buildDocument
     * turns each entry into one row.
     */
    private HashMap amountsByPaymentForm = new HashMap();

    CashDrawerAccumulator(Logger2 logger, int defaultCurrencyId) {
        this.logger = logger;
        this.foreignEntries = new HashMap();
        this.defaultCurrencyId = defaultCurrencyId;
    }

    /**
     * Logs the document, then adds Kwota1 to cash, Kwota2 to vouchers, Kwota3 to checks, Kwota4 to
     * cards, Kwota5 to transfers, Kwota6 to additional and Kwota7 to other.
     */
    void recordDeposit(DepositDocument deposit) {
        String description = String.format("Dokument zasilenia stanu kasetki kasjera: nr  = %s, dokid  = %d, gotówka = %s, bony = %s, czeki = %s, karty = %s, przelewy = %s, dodatkowe = %s, inne = %s",
            deposit.getNrDok(), deposit.getDokId(),
            deposit.getKwota1().toStringFormatted("0.00"),
            deposit.getKwota2().toStringFormatted("0.00"),
            deposit.getKwota3().toStringFormatted("0.00"),
            deposit.getKwota4().toStringFormatted("0.00"),
            deposit.getKwota5().toStringFormatted("0.00"),
            deposit.getKwota6().toStringFormatted("0.00"),
            deposit.getKwota7().toStringFormatted("0.00"));
        logger.log(Level.INFO, description);
        this.cash = this.cash.add(deposit.getKwota1());
        this.vouchers = this.vouchers.add(deposit.getKwota2());
        this.checks = this.checks.add(deposit.getKwota3());
        this.cards = this.cards.add(deposit.getKwota4());
        this.transfers = this.transfers.add(deposit.getKwota5());
        this.additional = this.additional.add(deposit.getKwota6());
        this.other = this.other.add(deposit.getKwota7());
        this.totalDeposited = this.totalDeposited.add(deposit.getKwota1());
    }

    void recordForeignDeposit(DocCurrency doc) {
        String description = String.format("Dokument zasilenia stanu kasetki kasjera walutą obcą: dokid  = %d, walid  = %d, wartość = %s, wartość w walucie domyślnej = %s",
            doc.getDocId(),
            doc.getCurrencyId(),
            doc.getCurrencyAmount().toStringFormatted("0.00"),
            doc.getDocAmount().toStringFormatted("0.00"));
        logger.log(Level.INFO, description);

        // The first document in a currency creates its entry and sets its rate; later documents
        // only add amounts, so the entry keeps the first rate. Example: deposits of 100 and 50 in
        // currency 3, worth 430 and 215, leave one entry with currencyAmount 150 and docAmount
        // 645.
        DocCurrency curEntry = (DocCurrency) this.foreignEntries.get(doc.getCurrencyId());
        if (curEntry == null) {
            curEntry = new DocCurrency();
            curEntry.setCurrencyId(doc.getCurrencyId());
            curEntry.setRate(doc.getRate());
        }
        curEntry.setDocAmount(curEntry.getDocAmount().add(doc.getDocAmount()));
        curEntry.setCurrencyAmount(curEntry.getCurrencyAmount().add(doc.getCurrencyAmount()));
        foreignEntries.put(curEntry.getCurrencyId(), curEntry);
        // Example: with defaultCurrencyId 3, the 430 above goes to defaultCurrencyValue and the
        // 100 to foreignCurrencyValue; with any other default, 430 goes to foreignTotal.
        if (doc.getCurrencyId() == defaultCurrencyId) {
            foreignCurrencyValue = foreignCurrencyValue.add(doc.getCurrencyAmount());
            defaultCurrencyValue = defaultCurrencyValue.add(doc.getDocAmount());
        } else {
            foreignTotal = foreignTotal.add(doc.getDocAmount());
        }
    }

    /**
     * Builds one row per claimed payment form and one per foreign currency entry. If both ids are
     * null or both maps are empty, the table is still set but has no rows. A row whose add throws
     * DataException is logged and dropped, and the loop goes on.
     */
    FieldStruct buildDocument() {
        StructValue items = new StructValue(DataType4.STRUCT);

        if (this.currencyExtId != null) {
            Set<Map.Entry<String, INumber>> entries = amountsByPaymentForm.entrySet();
            for (Iterator<Map.Entry<String, INumber>> it = entries.iterator(); it.hasNext(); ) {
                Map.Entry<String, INumber> entry = it.next();

                FieldStruct item = new FieldStruct();
                item.setString("PaymentFormExtId", entry.getKey());
                // Domestic amounts carry no conversion, so the same value fills both Value and
                // ValueInCurrency.
                item.setBigDecimal("Value", entry.getValue().asBigDecimal());
                item.setBigDecimal("ValueInCurrency", entry.getValue().asBigDecimal());
                item.setString("CurrencyExtId", currencyExtId);
                try {
                    items.add(item);
                } catch (DataException ex) {
                    logger.log(Level.SEVERE, "", ex);
                }
            }
        }

        if (this.paymentFormExtId != null) {
            for (Iterator it = this.foreignEntries.values().iterator(); it.hasNext(); ) {
                DocCurrency entry = (DocCurrency) it.next();
                FieldStruct item = new FieldStruct();
                // The currency id goes out as plain decimal text, not through an external id
                // mapper. Value is the default-currency amount and ValueInCurrency the amount in
                // that currency.
                item.setString("CurrencyExtId", String.valueOf(entry.getCurrencyId()));
                item.setBigDecimal("Value", entry.getDocAmount().asBigDecimal());
                item.setBigDecimal("ValueInCurrency", entry.getCurrencyAmount().asBigDecimal());
                item.setString("PaymentFormExtId", this.paymentFormExtId);
                try {
                    items.add(item);
                } catch (DataException ex) {
                    logger.log(Level.SEVERE, "", ex);
                }
            }
        }

        FieldStruct result = new FieldStruct();
        result.setTable("Withdrawal", items);

        return result;
    }

    INumber getForeignTotal() {
        return this.foreignTotal;
    }

    INumber getVouchers() {
        return this.vouchers;
    }

    DocCurrency getForeignEntry(Integer currencyId) {
        return (DocCurrency) foreignEntries.get(currencyId);
    }

    INumber getChecks() {
        return this.checks;
    }

    INumber getCash() {
        return this.cash;
    }

    INumber getOther() {
        return this.other;
    }

    INumber getCards() {
        return this.cards;
    }

    INumber getAdditional() {
        return additional;
    }

    INumber getForeignCurrencyValue() {
        return this.foreignCurrencyValue;
    }

    /**
     * Type 2 is read as 1, the key fillPendingByType uses for cards, so both codes claim the card
     * total. A found amount moves to amountsByPaymentForm and leaves pendingByType, so each total
     * can be claimed once; a code with nothing pending returns null. Example: cards of 120 give
     * pendingByType {1: 120}; takePending(2, "K") stores "K" with 120 and returns 120, and a
     * second call returns null.
     */
    synchronized INumber takePending(int paymentFormType, String paymentFormExtId) {
        if (paymentFormType == 2) {
            paymentFormType = 1;
        }
        INumber result = (INumber) pendingByType.get(paymentFormType);
        if (result != null) {
            amountsByPaymentForm.put(paymentFormExtId, result);
            pendingByType.remove(paymentFormType);
        }
        return result;
    }

    INumber getTransfers() {
        return this.transfers;
    }

    /**
     * Keys are 0 cash, 1 cards, 3 checks, 4 vouchers, 5 transfers and 6 other. additional is never
     * offered, and zero totals are skipped but negative ones are kept. A second call puts back
     * every nonzero total, including ones already claimed.
     */
    void fillPendingByType() {
        if (!this.cash.isZero()) {
            pendingByType.put(0, cash);
        }
        if (!this.cards.isZero()) {
            pendingByType.put(1, cards);
        }
        if (!this.checks.isZero()) {
            pendingByType.put(3, checks);
        }
        if (!this.vouchers.isZero()) {
            pendingByType.put(4, vouchers);
        }
        if (!this.transfers.isZero()) {
            pendingByType.put(5, transfers);
        }
        if (!this.other.isZero()) {
            pendingByType.put(6, other);
        }
    }

    void setPaymentFormExtId(String paymentFormExtId) {
        this.paymentFormExtId = paymentFormExtId;
    }

    void setCurrencyExtId(String currencyExtId) {
        this.currencyExtId = currencyExtId;
    }

    /**
     * Mirrors recordDeposit: the same seven amounts are subtracted from the same totals.
     */
    void recordPartialReturn(DepositDocument deposit) {
        String description = String.format("Dokument odbioru częściowego: nr  = %s, dokid  = %d, gotówka = %s, bony = %s, czeki = %s, karty = %s, przelewy = %s, dodatkowe = %s, inne = %s",
            deposit.getNrDok(), deposit.getDokId(),
            deposit.getKwota1().toStringFormatted("0.00"),
            deposit.getKwota2().toStringFormatted("0.00"),
            deposit.getKwota3().toStringFormatted("0.00"),
            deposit.getKwota4().toStringFormatted("0.00"),
            deposit.getKwota5().toStringFormatted("0.00"),
            deposit.getKwota6().toStringFormatted("0.00"),
            deposit.getKwota7().toStringFormatted("0.00"));
        logger.log(Level.INFO, description);
        this.cash = this.cash.subtract(deposit.getKwota1());
        this.vouchers = this.vouchers.subtract(deposit.getKwota2());
        this.checks = this.checks.subtract(deposit.getKwota3());
        this.cards = this.cards.subtract(deposit.getKwota4());
        this.transfers = this.transfers.subtract(deposit.getKwota5());
        this.additional = this.additional.subtract(deposit.getKwota6());
        this.other = this.other.subtract(deposit.getKwota7());
        this.totalWithdrawn = this.totalWithdrawn.add(deposit.getKwota1());
    }

    void recordForeignReturn(DocCurrency doc) {
        String description = String.format("Dokument odbioru częściowego waluta obca: dokid  = %d, walid  = %d, wartość = %s, wartość w walucie domyślnej = %s",
            doc.getDocId(),
            doc.getCurrencyId(),
            doc.getCurrencyAmount().toStringFormatted("0.00"),
            doc.getDocAmount().toStringFormatted("0.00"));
        logger.log(Level.INFO, description);

        // A return in a currency that was never deposited creates its entry, which then holds
        // negative amounts.
        DocCurrency curEntry = (DocCurrency) this.foreignEntries.get(doc.getCurrencyId());
        if (curEntry == null) {
            curEntry = new DocCurrency();
            curEntry.setCurrencyId(doc.getCurrencyId());
            curEntry.setRate(doc.getRate());
        }
        curEntry.setDocAmount(curEntry.getDocAmount().subtract(doc.getDocAmount()));
        curEntry.setCurrencyAmount(curEntry.getCurrencyAmount().subtract(doc.getCurrencyAmount()));
        foreignEntries.put(curEntry.getCurrencyId(), curEntry);
        if (doc.getCurrencyId() == defaultCurrencyId) {
            foreignCurrencyValue = foreignCurrencyValue.subtract(doc.getCurrencyAmount());
            defaultCurrencyValue = defaultCurrencyValue.subtract(doc.getDocAmount());
        } else {
            foreignTotal = foreignTotal.subtract(doc.getDocAmount());
        }
    }

}
