/*
 * Represents one loyalty card on a receipt and turns it into account lookups, point awards and
 * gift redemptions through the client held by the context. The card number is validated once in
 * the constructor. Account info is read lazily through getSnapshot and cached in accountInfo,
 * which getCustomer, startCardSession, applyOptions and applyDiscounts rely on. applyOptions
 * routes a gift receipt to giveFiscalPresent2, which writes straight to the client, and any other
 * receipt to awardPoints2, which only archives to offline storage. Most other Transaction2 members
 * return fixed values or do nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PimLoyaltyCard implements Transaction2 {

    /**
     * Supplies the logger, the client, offline storage, the offline thread to pause, the read
     * timeout and the dialog settings.
     */
    private final PimLoyaltySystem context;
    /**
     * Null when the number given to the constructor failed validation; the paths that reach the
     * server check this first.
     */
    private final String cardNumber;
    private final boolean validNumber;
    /**
     * Cached result of the last successful read; reset to null when a read fails or the card is
     * inactive, so the next call asks the server again.
     */
    private CardInfo2 accountInfo;

    /**
     * cardNumber must not be null, since its length is read during validation.
     */
    PimLoyaltyCard(final PimLoyaltySystem context, final String cardNumber, final boolean clearPoints) {

        this.context = context;
        validNumber = isValidCardNumber(cardNumber);
        this.cardNumber = validNumber ? cardNumber : null;
    }

    /**
     * Accepts exactly 10 characters with none of TextUtils2.EXCLUDED_CHARS; a 9- or 11-character
     * number is rejected and the card keeps a null number.
     */
    private boolean isValidCardNumber(String number) {

        return number.length() == 10 && !TextUtils2.containsChars(number, TextUtils2.EXCLUDED_CHARS)
                ? true
                : false;
    }

    /**
     * Used by getSnapshot only for records that are not read-only; the active flag must be set and
     * the comparison of the current date with card.date must come out negative.
     */
    private static boolean isCardActive(final CardInfo2 card) {

        return card.active && DateFactory.now().compareDates(card.date) < 0;
    }

    @Override
    public String getTransactionId() {
        // Empty until getSnapshot has cached account info, and empty again after a failed read
        // clears it.
        return accountInfo != null ? accountInfo.cardNumber : "";
    }

    @Override
    public int getLineCount() {
        return -1;
    }

    @Override
    public boolean isClosed() {
        return validNumber;
    }

    @Override
    public String getCurrency() {
        return "";
    }

    @Override
    public boolean isEmpty3() {
        return true;
    }

    @Override
    public PromotionEntry[] getPayments() {
        return new PromotionEntry[0];
    }

    @Override
    public ColumnInfo2 getCustomer() throws DataException {

        // Loads account info on first use. A DiscountException3 from the load (no valid number,
        // inactive card, client failure) yields an empty LoyaltyRecord instead of propagating,
        // while a DataException still propagates.
        context.logger.log(Level.FINER, "-> getCardInfo()");
        LoyaltyRecord record = null;
        if (accountInfo == null) {
            try {
                getSnapshot();
            } catch (DiscountException3 ex) {
                record = new LoyaltyRecord(this);
                context.logger.log(Level.FINER, "<- getCardInfo()");
                return record;
            }
        }
        if (accountInfo != null && (cardNumber != null)) {
            record = new LoyaltyRecord(this, accountInfo, cardNumber);
        } else {
            record = new LoyaltyRecord(this);
        }
        context.logger.log(Level.FINER, "<- getCardInfo()");
        return record;
    }

    @Override
    public INumber getTotal() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public List filterLines(final CouponSet receiptLines) {
        return new ArrayList();
    }

    @Override
    public CardSession2 startCardSession(final Value2 document, final SaleDocument lines) throws DataException {

        // getCustomer swallows load failures, so accountInfo can still be null when
        // PointsRecalculator receives it.
        if (accountInfo == null) {
            getCustomer();
        }
        return new PointsRecalculator(context, lines, accountInfo);
    }

    @Override
    public PromoOptions getSnapshot() throws DiscountException3, DataException {

        // Three outcomes: cached info is wrapped without a server call, a valid number triggers a
        // read, and no valid number clears the cache and throws.
        context.logger.log(Level.FINER, "-> getAccountInfo()");
        final PimLoyalty info;
        if (accountInfo != null) {
            info = new PimLoyalty(this, accountInfo, cardNumber);
            context.logger.log(Level.FINER, "<- getAccountInfo()");
            return info;
        } else if (cardNumber != null) {
            try {
                // Pauses the offline thread while the client reads; the finally resumes it whether
                // the read succeeds, finds an inactive card or fails.
                context.offlineThread.pause(true);
                accountInfo = context.client.readCard(cardNumber);
                // A read-only record only raises a dialog, and only when readCardShowDialogs is
                // set; the record is still cached and used.
                if (context.readCardShowDialogs && accountInfo.readOnly) {
                    context.sink.showMessage("Komunikacja z serwerem lojalnościowym PIM", "W tej chwili nie można pobrać stanu konta.");
                }
                // Only records that are not read-only are checked for activity, so a read-only
                // record is accepted without isCardActive.
                if (!accountInfo.readOnly && !(isCardActive(accountInfo)) ) {
                    accountInfo = null;
                    throw new DiscountException3("\nPrzyczyna: Karta klienta jest nieaktywna.");
                }
            } catch (final LoyaltyDeviceException ex) {
                // Client failures are logged with their cause and rethrown as DiscountException3
                // after the cache is cleared.
                context.logger.log(Level.SEVERE, "Błąd podczas odczytywania informacji o karcie klienta.", ex);
                accountInfo = null;
                throw new DiscountException3("Błąd podczas odczytywania informacji o stanie konta klienta.");
            } finally {
                context.offlineThread.pause(false);
            }
            if (accountInfo != null) {
                info = new PimLoyalty(this, accountInfo, cardNumber);
            } else {
                info = new PimLoyalty(this);
            }
            context.logger.log(Level.FINER, "<- getAccountInfo()");
            return info;
        }
        // Reached only when the constructor rejected the number.
        accountInfo = null;
        throw new DiscountException3("Nie wprowadzono karty klienta lub karta nie została zaakceptowana.");
    }

    @Override
    public void setLocked(final boolean isLocked, final SaleDocument lines) {
    }

    @Override
    public CouponStatus createSnapshot(ReceiptEditor3 options) {
        return new BasicPointsOption(false, false, "");
    }

    @Override
    public void applyOptions(final SaleDocument lines, final DocumentFactory5 documentFactory) throws DiscountException3, DataException, RuleException2 {
        // The whole verification runs with the offline thread paused, and the finally resumes it
        // on every exit, including the validation throws below.
        context.logger.log(Level.FINER, "-> transactionVerify()");
        try {
            context.offlineThread.pause(true);
            // An invalid number or a refund receipt is rejected before any account read.
            if (!validNumber || (cardNumber == null)) {
                throw new DiscountException3("Nie wprowadzono karty klienta lub karta nie została zaakceptowana.");
            } else if (lines.isRefund()) {
                throw new DiscountException3("Zwroty do paragonów nie są obsługiwane przez serwis lojalnościowy PIM.");
            }
          
            // Loads account info if needed; a failed load throws here, so neither points path
            // runs.
            if (accountInfo == null) {
                getSnapshot();
            }
            // Gift receipts redeem points through the client at once; other receipts award points
            // through offline storage.
            if (lines.isGift()) {
                giveFiscalPresent2(lines);
            } else {
                awardPoints2(lines);
            }
        } finally {
            context.offlineThread.pause(false);
        }
        context.logger.log(Level.FINER, "<- transactionVerify()");
    }

    @Override
    public void applyDiscounts(final ReceiptEditor3 options, final int[] changedLines) throws RuleException2, DataException {
        if (options.isGift()) {
            context.logger.log(Level.FINER, "-> calculateDiscountChangedLines()");

            // getSnapshot also loads account info when it is missing; getMaxValue of the snapshot
            // is the limit the required points may not exceed.
            calculateRewardPoints(options, this.accountInfo, getSnapshot().getMaxValue(), context.logger);
            options.setLinePrice(0, TNumbersFactory.createNumber(0.01));
            context.logger.log(Level.FINER, "<- calculateDiscountChangedLines()");
        }
    }

    @Override
    public void applyDiscount(final ReceiptEditor3 options) {
      
    }
  
    /**
     * calculateRewardPoints returns the points to draw in slot 0 and the normalized quantity in
     * slot 1; here the local pointsToPay holds slot 0 and pointsToDraw holds slot 1.
     */
    private void giveFiscalPresent2(final SaleDocument lines) throws DiscountException3, DataException, RuleException2 {
        context.logger.log(Level.FINER, "-> giveFiscalPresent()");
        final INumber[] numbers = calculateRewardPoints(lines, accountInfo, getSnapshot().getMaxValue(), context.logger);
        final INumber pointsToPay = numbers[0];
        final INumber pointsToDraw = numbers[1];
        issuePoints(new OfflineTransaction(
                this.cardNumber,
                lines.getReceiptNumber(),
                lines.getDate().format("yyyyMMdd"),
                context.readTimeout,
                pointsToDraw.asInt(),
                pointsToPay.negate().asInt(),
                DateFactory.now().toDate().getTime(),
                accountInfo.readOnly,
                lines.getLineCode(0)
        ), true);
        context.logger.log(Level.FINER, "<- giveFiscalPresent()");
    }

    /**
     * Points are the receipt total in hundredths divided by accountInfo.maxAmount and rounded
     * down: a total of 12.34 gives 1234, and with maxAmount 100 that is 12 points. Read-only
     * records earn 0, which archiveTransaction2 then skips.
     */
    private void awardPoints2(final SaleDocument lines) throws DiscountException3, RuleException2 {

        context.logger.log(Level.FINER, "-> awardPoints()");
        String receiptNumber = lines.getReceiptNumber();
        String receiptDate = lines.getDate().format("yyyyMMdd");
        INumber number = lines.getTotalValue().multiply(TNumbersFactory.HUNDRED);
        INumber divisor = TNumbersFactory.createNumber(accountInfo.maxAmount);
        INumber pointsToAward = (accountInfo.readOnly) ? TNumbersFactory.ZERO : (number.divide(divisor, 0, NumberRoundingMode.DOWN));
        // Carries the total in hundredths and the points; unlike a redemption there is no line
        // code.
        issuePoints(new OfflineTransaction(cardNumber, receiptNumber, receiptDate, context.readTimeout, number.asInt(), pointsToAward.asInt(), DateFactory.now().toDate().getTime(), accountInfo.readOnly,null), false);
        context.logger.log(Level.FINER, "<- awardPoints()");

    }

    /**
     * Redemptions go to the client, and its LoyaltyDeviceException is rewrapped as
     * DiscountException3; awards go to archiveTransaction2.
     */
    private void issuePoints(final OfflineTransaction transaction, final boolean isRedeem) throws DiscountException3, RuleException2 {

        if (isRedeem) {
            try {
                context.client.writeRecord(transaction);
            } catch (final LoyaltyDeviceException ex) {
                throw new DiscountException3("Niepowodzenie podczas wydawania nagrody", ex);
            }
        } else {
            archiveTransaction2(transaction);
        }
    }

    /**
     * Validates a one-line gift receipt and returns the points to draw and the quantity. It throws
     * PresentException when the card is read-only, when the receipt does not have exactly one
     * line, or when that line is cancelled, not discountable, a tandem, a set, prepaid or
     * packaging. It also throws when the point count is missing, unparsable or above number.
     * Static, so that applyDiscounts and giveFiscalPresent2 apply the same rules.
     */
    static INumber[] calculateRewardPoints(SaleDocument lines, CardInfo2 card, INumber number, Logger2 logger) throws RuleException2 {
        if (card.readOnly) {
            throw new PresentException("Brak połączenia. W tej chwili wydanie nagrody nie jest możliwe.");
        } else if (lines.getLineCount() == 1) {
            if (lines.isLineCancelled(0)) {
                throw new PresentException("Towar na pragonie został wystornowany");
            } else if (!lines.isLineDiscountable(0)) {
                throw new PresentException("Jako prezent nie może zostać wybrany produkt, który nie podlega rabatowaniu");
            } else if (lines.isLineTandem(0)) {
                throw new PresentException("Jako prezent nie może zostać wybrany tandem");
            } else if (lines.isLineSet(0)) {
                throw new PresentException("Jako prezent nie może zostać wybrany zestaw");
            } else if (lines.isLinePrepaid(0)) {
                throw new PresentException("Jako prezent nie może zostać wybrany prepaid");
            } else if (lines.isLinePackaging(0)) {
                throw new PresentException("Jako prezent nie może zostać wybrane opakowanie");
            } else {
                // Whole quantities pass unchanged; fractional ones below 1 become 1 and those
                // above 1 are rounded down, so 0.5 gives 1, 2.7 gives 2 and 3 stays 3.
                INumber docQty = null;
                if (!lines.getLineQuantity(0).isIntegral()) {
                    if (lines.getLineQuantity(0).compareTo(TNumbersFactory.ONE) == -1) {
                        docQty = TNumbersFactory.ONE;
                    } else if (lines.getLineQuantity(0).compareTo(TNumbersFactory.ONE) == 1) {
                        docQty = TNumbersFactory.createNumber(lines.getLineQuantity(0).round(0, NumberRoundingMode.DOWN));
                    }
                } else {
                    docQty = lines.getLineQuantity(0);
                }
                INumber[] result = new INumber[2];
                INumber pointsToSubtract = null;
                INumber pointsToPay = TNumbersFactory.ONE;
                String[] attributes = lines.getLineDescriptions(0);
                if (attributes == null) {
                    throw new PresentException("Towar nie posiada zdefiniowanej liczby punktów");
                } else {
                    // The points come from the first description that, trimmed and lower-cased,
                    // starts with this prefix and splits on colons into exactly two parts with a
                    // non-blank second part: "@csla: 50" yields 50, while "@csla:50:x" has three
                    // parts and is passed over.
                    String pattern = "@csla:";
                    for (String attribute : attributes) {
                        if (attribute != null && !attribute.isEmpty()) {
                            if (attribute.trim().toLowerCase().startsWith(pattern)) {
                                logger.log(Level.INFO, "Definicja punktów w towarze: " + attribute);
                                String[] info = attribute.split(":");
                                if (info.length == 2 && (info[1] != null && !info[1].trim().isEmpty())) {
                                    try {
                                        pointsToSubtract = TNumbersFactory.createNumber(info[1].trim());
                                        logger.log(Level.INFO, "Rozparsowana liczba pukt\u00f3w: " + pointsToSubtract);
                                        // Stops at the first parsed value, so later definitions
                                        // are ignored.
                                        break;
                                    } catch (final NumberFormatException ex) {
                                        // An unparsable value fails the whole gift instead of
                                        // moving on to the next description.
                                        throw new PresentException("Niepoprawny format liczby punktów przypisanych do towaru");
                                    }
                                }
                            }
                        }
                    }
                    // Also reached when descriptions exist but none matched the prefix.
                    if (pointsToSubtract == null) {
                        throw new PresentException("Towar nie posiada zdefiniowanej liczby punktów");
                    } else {
                        // Cost is the per-unit points times the normalized quantity: 50 points
                        // with quantity 2 costs 100, and against a limit of 80 this throws.
                        INumber pointsToDraw = pointsToSubtract.multiply(docQty);
                        pointsToPay = docQty;
                        if (pointsToDraw.compareTo(number) == 1) {
                            String message = String.format("Brak wystarczającej liczby punktów na koncie.\nAktualny stan konta to: %d.\nWymagana liczba punktów to: %d.\n", number.asInt(), pointsToDraw.asInt());
                            throw new PresentException(message);
                        }
                        result[0] = pointsToDraw;
                        result[1] = pointsToPay;
                        return result;
                    }
                }
            }
        } else {
            // Receipts with no lines and receipts with several lines both land here.
            throw new PresentException("Do paragonu może być przypisany tylko 1 prezent");
        }
    }

    /**
     * Transactions with zero or negative points, such as read-only awards or totals smaller than
     * maxAmount, are logged and not stored. The rest are written to context.storage, which returns
     * the name they were saved under.
     */
    private void archiveTransaction2(final OfflineTransaction transaction) throws DiscountException3, RuleException2 {

        context.logger.log(Level.FINER, "-> archiveTransaction() Zapis transakcji dla paragonu o numerze " + transaction.getReceiptSysNum() + " do repozytorium off-line");
        if (transaction.getPoints() <= 0) {
            context.logger.log(Level.FINER, String.format("Brak punktów do wysłania (%d pkt.). Transakcja nie zostanie zapisana/wysłana.", transaction.getPoints()));
            context.logger.log(Level.FINER, "<- archiveTransaction()");
            return;
        }
        final String savedName = context.storage.writeRecord(transaction);
        context.logger.log(Level.FINER, "<- archiveTransaction() Zapisano pod nazwą: " + savedName);
    }

    @Override
    public void applyCoupon(final PaymentFormType event, final String code, final ReceiptEditor3 options) {
    }

    @Override
    public void finish(final ReceiptEditor3 options) {
    }

    @Override
    public void cancel(final ReceiptEditor3 options) {
    }

    @Override
    public boolean hasDiscountOfSource(final DiscountMode type, final INumber value) {
        return true;
    }

    @Override
    public void setRefund(final boolean isRefund) {
    }

    @Override
    public void setPending(final boolean isPending) {
    }

    @Override
    public boolean isPending() {
        return false;
    }

    @Override
    public boolean isRefund() {
        return false;
    }

    @Override
    public void setSelection(final NumericRule value) {
    }

    /**
     * An empty selection: mode NONE with value zero.
     */
    @Override
    public NumericRule getSelection() {
        return RuleFactory.createNumberValue(DiscountMode.NONE, TNumbersFactory.ZERO);
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void addDiscount(String string, final NumericRule value, final DiscountKind source) {
    }

    @Override
    public void setTotal(final INumber total) {
    }

    @Override
    public PromotionEntry[] getVouchers() {
        return new PromotionEntry[0];
    }
}
