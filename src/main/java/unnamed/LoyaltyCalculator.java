/*
 * Computes receipt discounts for one loyalty card by sending the receipt to RadEngine and writing
 * the service's answer back into the editor. The full constructor chains to the short one, which
 * the factory also uses for a card that carries an error. It then fills the base fields and, when
 * asked, looks up the customer name. calculateDiscounts runs the main path: remove lines, build a
 * promo request with ReceiptBuilder, call engine.recalculate, apply the result, turn it into
 * discount lines and replace the editor's lines. setLocked either sends the sale and starts a
 * ReceiptUpdateTask on its own thread, or confirms the receipt.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Karta płatnicza / lojalnościowa.
 */
public class LoyaltyCalculator extends AbstractDiscountTarget implements Transaction2 {
    /**
     * The factory passes in its own item store, repository and engine; calculateDiscounts reads
     * all three and setLocked reads the engine and repository.
     */
    protected ItemStore itemStore = null;
    RadEngine engine = null;
    private PromoRepository rateTable = null;

    /**
     * Tworzy obiekt karty nierozpoznanej.
     */
    public LoyaltyCalculator(final Logger2 logger, final PromoRepository rateTable, final RewardInfo[] rewards, final boolean strictMode, final boolean discountOptions, final Exception error, final ItemStore itemStore, final RadEngine engine) {
        // Four base slots get null here; the full constructor fills currency, index, selection and
        // date afterwards.
        super(null, logger, rateTable, null, rewards, strictMode, discountOptions, error, null);
        this.itemStore = itemStore;
        this.engine = engine;
        this.rateTable = rateTable;
    }

    /**
     * Tworzy obiekt karty o podanych danych.
     */
    public LoyaltyCalculator(final CurrencyRecord currency, final DiscountSelection selection, final ItemStore itemStore, final CalendarDate date, final int id, final Logger2 logger, final PromoRepository rateTable, final RewardInfo[] rewards, final boolean strictMode, final boolean discountOptions, final boolean priceIncludes, final RadEngine engine) {
        // priceIncludes fills the base discountOptions slot, and closed is then always forced to
        // true.
        this(logger, rateTable, rewards, strictMode, priceIncludes, null, itemStore, engine);
        super.index = id;
        super.currency = currency;
        super.fallbackDiscount = selection;
        super.closed = true;
        super.date = date;
        // The discount lookup runs only when discountOptions is set and the card code is
        // non-empty; lookup failures leave the customer name (text) unchanged.
        if (discountOptions && super.currency != null && super.currency.getCode().length() > 0) {
            try {
                final Customer2 card = listener.getShopProduct(super.currency);
                if (card != null) {
                    super.text = card.getName();
                }
            }
            catch (final Exception e) {
            }
        }
    }

    /**
     * Sprawdza numer karty.
     * @return zwraca true, jeżeli brak karty lub jej numer zaczyna się od "202" i ma 18 znaków, w przeciwnym razie false.
     */
    @Override
    public boolean isClosed() {
        // A name of '202' followed by 15 more characters (18 in all) gives true, '2021234' gives
        // false, and a null currency gives true.
        if (super.currency != null && (!super.currency.getName().startsWith("202") || super.currency.getName().length() != 18)) {
            return false;
        }
        return true;
    }

    /**
     * Zwraca pustą listę płatności.
     */
    @Override
    public PromotionEntry[] getPayments() {
        // A new empty list is converted on each call, so callers always get a fresh zero-length
        // array.
        final ArrayList lines = new ArrayList();
        return (PromotionEntry[])lines.toArray(new PromotionEntry[lines.size()]);
    }

    @Override
    public PromotionEntry[] getVouchers() {
        // Same as getPayments: a new zero-length array on every call.
        final ArrayList lines = new ArrayList();
        return (PromotionEntry[])lines.toArray(new PromotionEntry[lines.size()]);
    }

    /**
     * The per-line form does nothing; only applyDiscount with a whole receipt triggers a
     * calculation.
     */
    @Override
    public void applyDiscounts(final ReceiptEditor3 document, final int[] item) {
    }

    /**
     * Nalicza rabaty dla dokumentu.
     */
    @Override
    public void applyDiscount(final ReceiptEditor3 receipt) {
        // The returned list is dropped; changes reach the editor inside calculateDiscounts.
        calculateDiscounts(receipt);
    }

    @Override
    public CardSession2 startCardSession(final Value2 selection, final SaleDocument document) {
        // Callers get null, so this card never opens a card session.
        return null;
    }

    /**
     * Zwraca migawkę z danymi karty i przypisanym do niej rabatem.
     */
    @Override
    public PromoOptions getSnapshot() {
        // Built from the current currency, customer name and listener, so it includes a name found
        // by the constructor lookup.
        return new LoyaltyDiscountInfo(super.currency, super.text, super.listener);
    }

    /**
     * Oblicza rabaty.
     * @param editor zawiera dokument sprzedaży
     */
    public ArrayList calculateDiscounts(final ReceiptEditor3 editor) {
        // An empty editor returns at once, with no request and no change to the editor.
        final ArrayList newLines = new ArrayList();
        if (editor.getLineCount() == 0) {
            return newLines;
        }
        final ReceiptBuilder builder = new ReceiptBuilder();
        CouponBatch result = null;
        OnlineReceiptResponse receipt = null;
        AmountMap amountMap = null;
        try {
            // Calls removeLine at indices whose line is not excluded, before the request is built;
            // the loop bound rereads getLineCount on every pass.
            for (int i = 0; i < editor.getLineCount(); ++i) {
                if (!editor.isExcluded(i)) {
                    editor.removeLine(i);
                }
            }
            // engine.recalculate throws RequestException2 on failure; the catch below only prints
            // it, leaving result null.
            receipt = this.engine.recalculate(builder.buildPromoRequest(editor, this.rateTable, false));
            builder.applyPromoResult(editor, receipt);
            result = DiscountBuilder.buildDiscounts(receipt, editor);
            amountMap = new AmountMap();
            // Amounts are read after applyPromoResult; with lines of 10 and 5 where the second is
            // excluded, the map holds 10 and 0.
            for (int i = 0; i < editor.getLineCount(); ++i) {
                if (editor.isExcluded(i)) {
                    amountMap.setAmount(i, TNumbersFactory.ZERO);
                }
                else {
                    amountMap.setAmount(i, editor.getLineAmount(i));
                }
            }
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
        // When the service call failed or returned no lines, this block is skipped and the editor
        // receives the empty list below.
        if (result != null && result.getLines().size() > 0) {
            final boolean disjunctive = true;
            final RuleType[] type = { RuleType.Regula_MPlatform_RAD3 };
            // Only the first item of the RAD3 rule type goes to DiscountApplier; without one the
            // method returns before setLines, so the editor keeps the applied promo result.
            final ReceiptLine7[] sales = this.itemStore.getItemsByRuleTypes(type);
            if (sales.length == 0) {
                return newLines;
            }
            newLines.addAll(DiscountApplier.applyDiscounts(result, editor, disjunctive, sales[0], amountMap));
            String message = "";
            // receipt is non-null here because result is only set after it; each advertisement
            // text ends with a newline, so 'A' and 'B' give 'A', newline, 'B', newline.
            for (final Object obj : receipt.getReceipt().getAdvertisements()) {
                message = String.valueOf(message) + ((Advertisement)obj).getAdvertisementText() + "\n";
            }
            if (message != null) {
                editor.setNote(message);
            }
        }
        // The editor's lines are replaced by the new list, which is empty when no discounts were
        // built.
        editor.setLines(newLines);
        return newLines;
    }

    @Override
    public CouponStatus createSnapshot(final ReceiptEditor3 editor) {
        try {
            // calculateDiscounts prints service errors itself, so only exceptions from its later
            // steps reach this catch and produce the false option.
            this.calculateDiscounts(editor);
            return new BasicPointsOption(true, false, "");
        }
        catch (final Exception e) {
            e.printStackTrace();
            return new BasicPointsOption(false, false, "");
        }
    }

    @Override
    public List filterLines(final CouponSet lines) {
        // Always an empty list, whatever lines are given.
        return new ArrayList();
    }

    @Override
    public void applyOptions(final SaleDocument document, final DocumentFactory5 typeDocument) {
    }

    @Override
    public void setLocked(final boolean freezeDocument, final SaleDocument document) {
        final ReceiptBuilder builder = new ReceiptBuilder();
        // Freezing sends the sale request to the engine and ignores the response.
        if (freezeDocument) {
            try {
                this.engine.recalculate(builder.buildSaleRequest(document, this.rateTable));
                if (document.getNumber() != null) {
                    // Runs only for documents that already have a number, on a new thread, so
                    // setLocked returns without waiting and the task's errors never reach this
                    // method.
                    new Thread(new ReceiptUpdateTask(this, document)).start();
                }
            }
            catch (final Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // Unfreezing confirms the receipt; confirmReceipt rethrows its failures and nothing
            // here catches them, so they reach the caller.
            this.engine.confirmReceipt(document.getReceiptData());
        }
    }
}
