/*
 * Parses the terminal's end-of-transaction response into final fields and derives report, receipt
 * and verification views of it. Entries 2 to 4 of the outer array give type, result and
 * transaction number, and entry 5 holds a comma-separated list of at least 32 detail fields whose
 * money values arrive in hundredths. toTransaction builds a report entry, authMethod and
 * isBankCard classify the response, getAmount gives the net amount, and createInfoAdapter wraps it
 * with request data as a TransactionRecord3.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class TransactionResponse7 {
    final TransactionType6 transactionType;
    final TransactionResult3 result;
    final int transactionNumber;
    final String cardNumber;
    final String terminalId;
    final String merchantId;
    final String merchantName;
    final CalendarDate transactionDate;
    final String receiptLine1;
    final String paymentMode;
    final String cardType;
    final String cardExpiry;
    final String authCode;
    final INumber amount;
    final String verificationMethod;
    final String cardHolder;
    final String receiptText;
    final String displayText;
    final int batchNumber;
    final String currencyCode;
    final String issuer;
    final String acquirer;
    final String aid;
    final String tvr;
    final String tsi;
    final int cashbackFlags;
    final String cashbackText;
    final String cashbackLabel;
    final INumber cashbackAmount;
    final String tipText;
    final String tipLabel;
    final String surchargeText;
    final INumber surchargeAmount;
    final INumber feeAmount;
    final int extraFlags;
    final String extraText;

    TransactionResponse7(String[] entries) throws ProtocolException4 {
        // Only a short outer array or a detail list under 32 fields throws; unreadable numbers and
        // dates fall back to defaults.
        if (entries.length < 6) {
            throw new ProtocolException4("Nieprawidłowy pakiet odpowiedzi \"trEnd\" przysłany przez terminal");
        }

        // Codes that StringUtils.toInt cannot read are passed on as -1.
        this.transactionType = TransactionType6.fromCode(StringUtils.toInt(entries[2], -1));
        this.result = TransactionResult3.fromCode(StringUtils.toInt(entries[3], -1));
        this.transactionNumber = StringUtils.toInt(entries[4], -1);
        // Limit -1 keeps trailing empty fields, so "a,b,," gives 4 fields rather than 2 and still
        // counts toward the 32 required.
        String[] fields = entries[5].split(",", -1);
        if (fields.length < 32) {
            throw new ProtocolException4("Nieprawidłowy pakiet odpowiedzi \"trEnd.details\" przysłany przez terminal");
        }

        this.cardNumber = fields[0];
        this.terminalId = fields[1];
        this.merchantId = fields[2];
        this.merchantName = fields[3];
        String rawDate = fields[4];
        String rawTime = fields[5];
        CalendarDate parsedDate;
        // Same positional date parsing as ReconInfo2: fixed separator positions skipped, 000
        // milliseconds appended, current time on short or rejected text.
        if (rawDate.length() >= 10 && rawTime.length() >= 8) {
            StringBuilder timestamp = new StringBuilder();
            timestamp.append(rawDate.substring(0, 4));
            timestamp.append(rawDate.substring(5, 7));
            timestamp.append(rawDate.substring(8, 10));
            timestamp.append(rawTime.substring(0, 2));
            timestamp.append(rawTime.substring(3, 5));
            timestamp.append(rawTime.substring(6, 8));
            timestamp.append("000");
            try {
                parsedDate = DateFactory.fromCompact(timestamp.toString());
            } catch (DateException e) {
                parsedDate = DateFactory.now();
            }
        } else {
            parsedDate = DateFactory.now();
        }
        this.transactionDate = parsedDate;

        this.receiptLine1 = fields[6];
        this.paymentMode = fields[7];
        this.cardType = fields[8];
        this.cardExpiry = fields[9];
        this.authCode = fields[10];
        INumber parsedAmount = TNumbersFactory.ZERO;
        try {
            // Hundredths become units: 1250 becomes 12.50 via divideStd at scale 2; non-numeric
            // text leaves ZERO.
            parsedAmount = TNumbersFactory.createNumber(fields[11]).divideStd(TNumbersFactory.HUNDRED, 2);
        } catch (NumberFormatException e) {
        }

        this.amount = parsedAmount;
        this.verificationMethod = fields[12];
        this.cardHolder = fields[13];
        this.receiptText = fields[14];
        this.displayText = fields[15];
        this.batchNumber = StringUtils.toInt(fields[16], 0);
        this.currencyCode = fields[17];
        this.issuer = fields[18];
        this.acquirer = fields[19];
        this.aid = fields[20];
        this.tvr = fields[21];
        this.tsi = fields[22];
        int parsedFlags = 0;
        try {
            // Read as hexadecimal, so 1A gives 26; bad text leaves 0.
            parsedFlags = Integer.valueOf(fields[23], 16);
        } catch (NumberFormatException e) {
        }

        this.cashbackFlags = parsedFlags;
        // With 32 fields guaranteed these branches always take the field; only indices 32 and 33
        // can be absent.
        if (fields.length > 24) {
            this.cashbackText = fields[24];
        } else {
            this.cashbackText = "";
        }

        if (fields.length > 25) {
            this.cashbackLabel = fields[25];
        } else {
            this.cashbackLabel = "";
        }

        INumber parsedCashback = TNumbersFactory.ZERO;
        try {
            // This and the next two amount parses catch any Exception, not just
            // NumberFormatException, and also default to ZERO.
            parsedCashback = TNumbersFactory.createNumber(fields[26]).divideStd(TNumbersFactory.HUNDRED, 2);
        } catch (Exception e) {
        }

        this.cashbackAmount = parsedCashback;
        if (fields.length > 27) {
            this.tipText = fields[27];
        } else {
            this.tipText = "";
        }

        if (fields.length > 28) {
            this.tipLabel = fields[28];
        } else {
            this.tipLabel = "";
        }

        if (fields.length > 29) {
            this.surchargeText = fields[29];
        } else {
            this.surchargeText = "";
        }

        INumber parsedSurcharge = TNumbersFactory.ZERO;
        try {
            parsedSurcharge = TNumbersFactory.createNumber(fields[30]).divideStd(TNumbersFactory.HUNDRED, 2);
        } catch (Exception e) {
        }

        this.surchargeAmount = parsedSurcharge;
        INumber parsedFee = TNumbersFactory.ZERO;
        try {
            parsedFee = TNumbersFactory.createNumber(fields[31]).divideStd(TNumbersFactory.HUNDRED, 2);
        } catch (Exception e) {
        }

        this.feeAmount = parsedFee;
        if (fields.length > 32) {
            // Read as decimal, unlike the hexadecimal flags at index 23.
            this.extraFlags = StringUtils.toInt(fields[32], 0);
        } else {
            this.extraFlags = 0;
        }

        if (fields.length > 33) {
            this.extraText = fields[33];
        } else {
            this.extraText = "";
        }
    }

    ReportTransactionEntry toTransaction() {
        ReportTransactionEntry tx = new ReportTransactionEntry();
        // Net amount rule: with zero cashbackAmount, amount minus surcharge (20.00 - 1.00 = 19.00)
        // and no DCC amount; otherwise cashbackAmount is the amount and the gross amount is the
        // DCC amount.
        if (cashbackAmount.isZero()) {
            tx.setAmount(amount.subtract(surchargeAmount));
            tx.setDccAmount(TNumbersFactory.ZERO);
        } else {
            tx.setAmount(cashbackAmount);
            tx.setDccAmount(amount);
        }

        // Report fields take differently named response fields, the same pairing
        // ResponseInfoAdapter uses.
        tx.setCardName(receiptLine1);
        tx.setCashBack(surchargeAmount);
        tx.setCurrencyName(cashbackText);
        tx.setCardNumber(merchantName);
        tx.setDate(transactionDate);
        tx.setTransactionNumber(String.valueOf(transactionNumber));
        tx.setAuthorizationCode(cardNumber);
        tx.setCardReadMethod(paymentMode);
        tx.setAuthorizationMethod(verificationMethod);
        // Only the four listed types are mapped; any other type is recorded as SALE.
        switch(transactionType) {
            case tt01_Purchase:
                tx.setType(TransactionType2.SALE);
                break;
            case tt06_Refund:
                tx.setType(TransactionType2.REFUND);
                break;
            case tt129_ResersalPurchase:
                tx.setType(TransactionType2.SALE_CANCEL);
                break;
            case tt134_ResersalRefund:
                tx.setType(TransactionType2.REFUND_CANCEL);
                break;
            default:
                tx.setType(TransactionType2.SALE);
        }
        return tx;
    }

    AuthMethod2 authMethod() {
        // @ means signature and A means PIN; any other code, empty included, means no
        // authorization.
        if (verificationMethod.equals("@")) {
            return AuthMethod2.am_Signature;
        } else if (verificationMethod.equals("A")) {
            return AuthMethod2.am_PIN;
        } else {
            return AuthMethod2.am_NoAuthorization;
        }
    }

    boolean isBankCard() {
        // Only the exact, case-sensitive mode B counts as a bank card.
        if (paymentMode.equals("B")) {
            return true;
        }
        return false;
    }

    public INumber getAmount() {
        // Same net-amount rule as toTransaction, returned as a number.
        if (cashbackAmount.isZero()) {
            return this.amount.subtract(this.surchargeAmount);
        } else {
            return this.cashbackAmount;
        }
    }

    TransactionRecord3 createInfoAdapter(TransactionData txInfo) throws FiscalException3 {
        // The adapter reads this response's fields directly; nothing is copied.
        return new ResponseInfoAdapter(this, txInfo);
    }
}
