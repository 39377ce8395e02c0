/*
 * Adapts a parsed end-of-transaction terminal reply and the transaction it belongs to into the
 * record interface that receipts and reports read. Each getter either reads one field of the reply
 * or of the transaction data, or returns a fixed value. Nothing is copied or cached, so every
 * result follows the current state of both objects. Many reply fields feed getters with unrelated
 * names, so the pairings below are the mapping to keep. The three receipt texts share receiptNotes
 * and pick it or an empty string by read mode and result code.
 */
package unnamed;

import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Exposes a parsed "trEnd" terminal response ({@link TrEndResponse}) together with the originating
 * transaction data as a TransactionRecord3; it holds references to both. The fields are read the
 * way {@link ResponseInfoAdapter} reads the same positions of {@link TransactionResponse7}.
 */
class ResultHandler3 implements TransactionRecord3 {
    private final TransactionData info;

    final TrEndResponse response;

    ResultHandler3(TrEndResponse parent, TransactionData info) {
        this.response = parent;
        this.info = info;
    }

    @Override
    public String getTransactionType() {
        // Only sale and refund have codes; any other operation yields "-".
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
        // The terminal's own sequence number; the POS number comes from the transaction data in
        // getPosTransactionNumber.
        return response.sequenceNumber;
    }

    @Override
    public int getBatchNumber() {
        // Always 0, because the transaction data's batch number is reported as the POS id instead.
        return 0;
    }

    @Override
    public String getResponseCode() {
        // The numeric code of the processing result, turned into text.
        return String.valueOf(response.processingType.getCurrentCode());
    }

    @Override
    public String getCardHolderVerificationIndicator() {
        return response.authMethodCode;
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
        // The POS id is taken from the transaction data's batch number.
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
        return response.timestamp.toCalendar();
    }

    @Override
    public GregorianCalendar getExpiryDate() {
        // Returns null only if building the fixed 2000-01-01 date throws.
        try {
            return DateFactory.of(2000, 1, 1).toCalendar();
        } catch (DateException e) {
            return null;
        }
    }

    @Override
    public String getMarkup() {
        // Markup and its label are the same fixed value 3 formatted with two decimals, giving
        // "3.00".
        return TNumbersFactory.createNumber("3").toStringFormatted("0.00");
    }

    @Override
    public INumber getCashback() {
        return response.tipAmount;
    }

    @Override
    public INumber getDccAmount() {
        // A DCC amount exists only when cashbackAmount is non-zero, and then it is the full reply
        // amount; for example cashback 0 gives ZERO.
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
        // A rate text that is not a number yields ONE, not ZERO.
        try {
            // The rate text is read from the reply's dccCurrency field.
            return TNumbersFactory.createNumber(response.dccCurrency);
        } catch (NumberFormatException e) {
            return TNumbersFactory.ONE;
        }
    }

    @Override
    public String getCurrencyCode() {
        // The currency code is read from the reply's printLine field.
        return response.printLine;
    }

    @Override
    public String getConversionProvider() {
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
        // The commercial code and the card name both return authorizationCode.
        return response.authorizationCode;
    }

    @Override
    public String getCardDataInputMode() {
        return response.cardReadMode;
    }

    @Override
    public String getService() {
        return "PayTel";
    }

    @Override
    public String getCardName() {
        return response.authorizationCode;
    }

    @Override
    public String getMerchantId() {
        // The merchant id is read from the reply's batchNumber field.
        return response.batchNumber;
    }

    @Override
    public int getStan() {
        return 0;
    }

    @Override
    public String getAuthCode() {
        // Joins terminalId with maskedCardNumber in parentheses: values X and Y give "X(Y)".
        return response.terminalId + "(" + response.maskedCardNumber + ")";
    }

    @Override
    public String getCardNumber() {
        // The card number is read from the reply's currencyCode field.
        return response.currencyCode;
    }

    @Override
    public int getAmountInCents() {
        // With no cashback the tip is taken off first: amount 12.50 with tip 0.50 gives 12.00.
        if (response.cashbackAmount.isZero()) {
            // Converts to whole minor units, for example 12.00 becomes 1200, using the same
            // selection rule as getAmount.
            return response.amount.subtract(response.tipAmount).multiply(TNumbersFactory.HUNDRED).asInt();
        } else {
            // With cashback only cashbackAmount counts and the tip is not subtracted: 5.50 gives
            // 550.
            return response.cashbackAmount.multiply(TNumbersFactory.HUNDRED).asInt();
        }
    }

    @Override
    public CardVerificationMethod getEntryMode() {
        // authMethodCode must not be null, since equals is called on it; "@" means signature, "A"
        // means PIN, and any other code means UNKNOWN.
        if (response.authMethodCode.equals("@")) {
            return CardVerificationMethod.SIGNATURE;
        } else if (response.authMethodCode.equals("A")) {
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
        // The terminal id is read from the reply's cardRircuit-named field cardCircuit.
        return response.cardCircuit;
    }

    @Override
    public String getCashierName() {
        return "";
    }

    @Override
    public String getMessageReceipt() {
        // For mode "B", the display text is hidden whenever a signature or no-connection receipt
        // will be printed.
        if (response.cardReadMode.equals("B") && (getAuthorizationText().length() > 0 || getFooterText().length() > 0)) {
            return "";
        }
        // Otherwise the display text comes from terminalSerial.
        return response.terminalSerial;
    }

    @Override
    public String getAuthorizationText() {
        // For any mode and result at most one of this method, getDisclaimer and getFooterText
        // returns receiptNotes. In mode "P" an accepted reply gives authorization text.
        if (response.cardReadMode.equals("P")) {
            if (response.processingType == TransactionResultCode.tr00_Accepted) {
                return response.receiptNotes;
            }
            return "";
        }
        if (response.cardReadMode.equals("B")) {
            // terminalId must not be null. In mode "B" an accepted reply gives authorization text
            // only when terminalId is empty; with a terminalId the same notes become the
            // disclaimer.
            if (response.processingType == TransactionResultCode.tr00_Accepted && response.terminalId.isEmpty()) {
                return response.receiptNotes;
            }
            return "";
        }
        return "";
    }

    @Override
    public String getDisclaimer() {
        // Only mode "B" has a disclaimer: an accepted reply with a terminalId, or a refused reply.
        if (response.cardReadMode.equals("B")) {
            if (response.processingType == TransactionResultCode.tr00_Accepted) {
                if (!response.terminalId.isEmpty()) {
                    return response.receiptNotes;
                }
                return "";
            }
            if (response.processingType == TransactionResultCode.tr01_Refused) {
                return response.receiptNotes;
            }
            return "";
        }
        return "";
    }

    @Override
    public String getFooterText() {
        // The footer carries the notes for a refused reply in mode "P" and for a no-connection
        // result in mode "B".
        if (response.cardReadMode.equals("P")) {
            if (response.processingType == TransactionResultCode.tr01_Refused) {
                return response.receiptNotes;
            }
            return "";
        }
        if (response.cardReadMode.equals("B")) {
            if (response.processingType == TransactionResultCode.tr02_NoConection) {
                return response.receiptNotes;
            }
            return "";
        }
        return "";
    }
}
