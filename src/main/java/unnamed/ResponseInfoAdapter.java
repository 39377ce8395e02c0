package unnamed;

import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Exposes a parsed terminal response together with the originating transaction data as a
 * TransactionRecord3; it holds references to both.
 */
class ResponseInfoAdapter implements TransactionRecord3 {
    private final TransactionData info;

    final TransactionResponse7 response;

    ResponseInfoAdapter(TransactionResponse7 parent, TransactionData info) {
        this.response = parent;
        this.info = info;
    }

    @Override
    public String getTypeCode() throws ServiceException7 {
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
        return response.transactionNumber;
    }

    @Override
    public int getZeroFlags() {
        return 0;
    }

    @Override
    public String getZero() {
        return String.valueOf(response.result.getCode());
    }

    @Override
    public String getMerchantName() {
        return response.merchantName;
    }

    @Override
    public int getInfoCount() {
        return info.getCount();
    }

    @Override
    public Company getInfoDate() {
        return info.getCompany();
    }

    @Override
    public int getInfoFlags() {
        return info.getFlags();
    }

    @Override
    public String getInfoText() {
        return info.getText();
    }

    @Override
    public String getEmptyValue() {
        return "";
    }

    @Override
    public GregorianCalendar getTransactionDate() {
        return response.transactionDate.toCalendar();
    }

    @Override
    public GregorianCalendar getDefaultDate() {
        // Returns null only if building the fixed 2000-01-01 date throws.
        try {
            return DateFactory.of(2000, 1, 1).toCalendar();
        } catch (DateException e) {
            return null;
        }
    }

    @Override
    public String getCashbackText() {
        return response.cashbackText;
    }

    @Override
    public INumber getCashbackAmount() {
        if (!response.cashbackAmount.isZero()) {
            return this.response.amount;
        } else {
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public INumber getTipAmount() {
        // A tip text that is not a number yields ONE, not ZERO.
        try {
            return TNumbersFactory.createNumber(response.tipText);
        } catch (NumberFormatException e) {
            return TNumbersFactory.ONE;
        }
    }

    @Override
    public String getFormattedCount() {
        return TNumbersFactory.createNumber("3").toStringFormatted("0.00");
    }

    @Override
    public String getEmptyString2() {
        return "";
    }

    @Override
    public INumber getZeroAmount() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public String getSurchargeText() {
        return response.surchargeText;
    }

    @Override
    public String getProviderName() {
        return "PayTel";
    }

    @Override
    public String getEmptyInfo() {
        return "";
    }

    @Override
    public INumber getSurchargeAmount() {
        return response.surchargeAmount;
    }

    @Override
    public String getIssuer() {
        return response.receiptLine1;
    }

    @Override
    public String getAcquirer() {
        return response.verificationMethod;
    }

    @Override
    public String getPaymentMode() {
        return response.paymentMode;
    }

    @Override
    public String getCardType() {
        return response.cardType;
    }

    @Override
    public String getMerchantId() {
        return response.merchantId;
    }

    @Override
    public int getZeroFlagsValue() {
        return 0;
    }

    @Override
    public String getAuthCode() {
        return response.authCode;
    }

    @Override
    public String getCardLabel() {
        return response.cardNumber + "(" + response.authCode + ")";
    }

    @Override
    public int getAmountInGrosze() {
        if (response.cashbackAmount.isZero()) {
            // Converts to whole minor units, for example 12.00 becomes 1200, using the same
            // selection rule as getAmount.
            return response.amount.subtract(response.surchargeAmount).multiply(TNumbersFactory.HUNDRED).asInt();
        } else {
            return response.cashbackAmount.multiply(TNumbersFactory.HUNDRED).asInt();
        }
    }

    @Override
    public CardVerificationMethod getVerificationMethod() {
        if (response.verificationMethod.equals("@")) {
            return CardVerificationMethod.SIGNATURE;
        } else if (response.verificationMethod.equals("A")) {
            return CardVerificationMethod.PIN;
        } else {
            return CardVerificationMethod.UNKNOWN;
        }
    }

    @Override
    public String getEmptyString() {
        return "";
    }

    @Override
    public String getEmptyString3() {
        return "";
    }

    @Override
    public String getEmptyText() {
        return "";
    }

    @Override
    public String getProviderName2() {
        return "PayTel";
    }

    @Override
    public String getEmptyString4() {
        return "";
    }

    @Override
    public String getCustomerText() {
        // For mode "B", the display text is hidden whenever a signature or no-connection receipt
        // will be printed.
        if (response.paymentMode.equals("B") && (getSignatureReceiptText().length() > 0 || getNoConnectionReceiptText().length() > 0)) {
            return "";
        }
        return response.displayText;
    }

    @Override
    public String getSignatureReceiptText() {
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
    public String getRefusedReceiptText() {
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
    public String getNoConnectionReceiptText() {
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
