/*
 * Presents a parsed terminal response plus the request data as a TransactionRecord3. Most getters
 * read a field of the held TransactionResponse7; the transaction type, POS transaction number,
 * shop, POS id and reference come from the TransactionData, and several getters return constants.
 * The receipt-text getters split the single receiptText field between authorization text,
 * disclaimer and footer by payment mode and result; their conditions never overlap, so the text
 * lands in at most one of them.
 */
package unnamed;

import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ResponseInfoAdapter implements TransactionRecord3 {
    private final TransactionData info;

    /**
     * Package-visible response reference; the adapter copies nothing, so each getter reads the
     * response it was built with.
     */
    final TransactionResponse7 response;

    ResponseInfoAdapter(TransactionResponse7 parent, TransactionData info) {
        this.response = parent;
        this.info = info;
    }

    @Override
    public String getTransactionType() {
        // Only sale and refund operations map to S and R; any other operation yields a dash.
        switch (info.getOperation()) {
            case CPD_Sale:
                return "S";
            case CPD_Refund:
                return "R";
            default:
                return "-";
        }
    }

    @Override
    public int getTransactionNumber() {
        return response.transactionNumber;
    }

    /**
     * Batch number, STAN and commission are reported as constant zero, and the EMV, AID and
     * authorization source fields as empty strings.
     */
    @Override
    public int getBatchNumber() {
        return 0;
    }

    @Override
    public String getResponseCode() {
        return String.valueOf(response.result.getCode());
    }

    @Override
    public String getCardHolderVerificationIndicator() {
        return response.verificationMethod;
    }

    @Override
    public int getPosTransactionNumber() {
        return info.getTransactionNumber();
    }

    @Override
    public Company getShopInfo() {
        return info.getCompany();
    }

    @Override
    public int getPosId() {
        return info.getBatchNumber();
    }

    @Override
    public String getReferenceCode() {
        return info.getTransactionId();
    }

    @Override
    public String getAuthorizationSourceCode() {
        return "";
    }

    @Override
    public GregorianCalendar getTransactionDate() {
        return response.transactionDate.toCalendar();
    }

    @Override
    public GregorianCalendar getExpiryDate() {
        // Returns a constant date built by DateFactory.of instead of a card expiry; null only if
        // DateFactory rejects it.
        try {
            return DateFactory.of(2000, 1, 1).toCalendar();
        } catch (DateException e) {
            return null;
        }
    }

    @Override
    public String getMarkup() {
        // Markup and markup label are the same constant: 3 formatted with two decimals, "3.00".
        return TNumbersFactory.createNumber("3").toStringFormatted("0.00");
    }

    @Override
    public INumber getCashback() {
        return response.surchargeAmount;
    }

    @Override
    public INumber getDccAmount() {
        // A nonzero cashbackAmount selects the second amount layout, in which the gross response
        // amount is reported here; otherwise ZERO.
        if (!response.cashbackAmount.isZero()) {
            return this.response.amount;
        } else {
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public String getMarkupLabel() {
        return TNumbersFactory.createNumber("3").toStringFormatted("0.00");
    }

    @Override
    public String getEmvAac() {
        return "";
    }

    @Override
    public INumber getExchangeRate() {
        // A rate text (tipText) that is not a number yields ONE, not ZERO.
        try {
            return TNumbersFactory.createNumber(response.tipText);
        } catch (NumberFormatException e) {
            return TNumbersFactory.ONE;
        }
    }

    @Override
    public String getCurrencyCode() {
        return response.cashbackText;
    }

    @Override
    public String getConversionProvider() {
        // Provider and service names are the same fixed literal.
        return "PayTel";
    }

    @Override
    public String getEmvArqc() {
        return "";
    }

    @Override
    public INumber getCommission() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public String getCommercialCode() {
        return response.receiptLine1;
    }

    @Override
    public String getCardDataInputMode() {
        return response.paymentMode;
    }

    @Override
    public String getService() {
        return "PayTel";
    }

    @Override
    public String getCardName() {
        return response.receiptLine1;
    }

    @Override
    public String getMerchantId() {
        return response.merchantId;
    }

    @Override
    public int getStan() {
        return 0;
    }

    @Override
    public String getAuthCode() {
        // Joins two response fields as cardNumber(authCode), so X and 123 give "X(123)".
        return response.cardNumber + "(" + response.authCode + ")";
    }

    @Override
    public String getCardNumber() {
        return response.merchantName;
    }

    @Override
    public int getAmountInCents() {
        // Mirrors TransactionResponse7.getAmount in cents: with zero cashbackAmount, amount minus
        // surcharge, e.g. 12.50 - 0.50 = 12.00 gives 1200; otherwise cashbackAmount times 100.
        if (response.cashbackAmount.isZero()) {
            return response.amount.subtract(response.surchargeAmount).multiply(TNumbersFactory.HUNDRED).asInt();
        } else {
            return response.cashbackAmount.multiply(TNumbersFactory.HUNDRED).asInt();
        }
    }

    @Override
    public CardVerificationMethod getEntryMode() {
        // Same mapping as TransactionResponse7.authMethod; verificationMethod comes from
        // String.split, which never yields null elements.
        if (response.verificationMethod.equals("@")) {
            return CardVerificationMethod.SIGNATURE;
        } else if (response.verificationMethod.equals("A")) {
            return CardVerificationMethod.PIN;
        } else {
            return CardVerificationMethod.UNKNOWN;
        }
    }

    @Override
    public String getEmvTc() {
        return "";
    }

    @Override
    public String getEmvAtc() {
        return "";
    }

    @Override
    public String getAid() {
        return "";
    }

    @Override
    public String getTerminalId() {
        return response.cardType;
    }

    @Override
    public String getCashierName() {
        return "";
    }

    @Override
    public String getMessageReceipt() {
        // In mode B the display text is dropped whenever the authorization or footer text is
        // non-empty; in any other mode it is always returned.
        if (response.paymentMode.equals("B") && (getAuthorizationText().length() > 0 || getFooterText().length() > 0)) {
            return "";
        }
        return response.displayText;
    }

    @Override
    public String getAuthorizationText() {
        // Mode P gets the receipt text only on acceptance; mode B only on acceptance with an empty
        // cardNumber field, since a non-empty one routes the same text to getDisclaimer.
        if (response.paymentMode.equals("P")) {
            if (response.result == TransactionResult3.tr00_Accepted) {
                return response.receiptText;
            }
            return "";
        }
        if (response.paymentMode.equals("B")) {
            if (response.result == TransactionResult3.tr00_Accepted && response.cardNumber.isEmpty()) {
                return response.receiptText;
            }
            return "";
        }
        return "";
    }

    @Override
    public String getDisclaimer() {
        // Only mode B fills the disclaimer: accepted with a non-empty cardNumber field, or
        // refused.
        if (response.paymentMode.equals("B")) {
            if (response.result == TransactionResult3.tr00_Accepted) {
                if (!response.cardNumber.isEmpty()) {
                    return response.receiptText;
                }
                return "";
            }
            if (response.result == TransactionResult3.tr01_Refused) {
                return response.receiptText;
            }
            return "";
        }
        return "";
    }

    @Override
    public String getFooterText() {
        // Refusals in mode P and no-connection results in mode B put the receipt text in the
        // footer; any other mode leaves it empty.
        if (response.paymentMode.equals("P")) {
            if (response.result == TransactionResult3.tr01_Refused) {
                return response.receiptText;
            }
            return "";
        }
        if (response.paymentMode.equals("B")) {
            if (response.result == TransactionResult3.tr02_NoConection) {
                return response.receiptText;
            }
            return "";
        }
        return "";
    }
}
