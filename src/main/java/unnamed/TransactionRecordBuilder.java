/*
 * Builds a TransactionData2 first from request data and then from a terminal reply's TLV items.
 * The constructor seeds the amount in hundredths, the reference, batch and trace numbers, the card
 * number and an S or R marker. fillFromResponse walks the items, with verifyDocument choosing
 * which tags apply, collects parts in locals and combines them after the loop. getRecord returns
 * the same instance that both steps change.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class TransactionRecordBuilder {
    /**
     * One record for each builder, changed in place by every method.
     */
    TransactionData2 record = new TransactionData2();

    TransactionRecordBuilder(TransactionData data) throws ServiceException7 {
        // The amount is stored in hundredths: 12.34 becomes "1234" and then 1234; a value above
        // Integer.MAX_VALUE hundredths makes parseInt throw.
        this.record.setQuantity(Integer.parseInt(data.getAmount().multiply(TNumbersFactory.HUNDRED).toStringFormattedNoTrailingZeros(0)));
        this.record.setReferenceNumber(Integer.toString(data.getReferenceNumber()));
        this.record.setBatchNumber(data.getBatchNumber());
        this.record.setPan(data.getCardNumber());
        this.record.setTraceNumber(data.getTransactionNumber());
        // "S" is used only for a sale, and "R" for every other operation.
        this.record.setCardToken(data.getOperation() == CpdOperation.CPD_Sale ? "S" : "R");
    }

    /**
     * With verifyDocument true, the card, terminal and receipt tags apply; with it false, tags 80,
     * 79, 40742 and 40743 apply; the other tags apply in both modes. Unknown tags are ignored, and
     * a repeated tag overwrites the earlier value.
     */
    public void fillFromResponse(TerminalPacket packet, boolean verifyDocument) {
        String maskedPan = "";
        String receipt1 = "";
        String receipt2 = "";
        String expiryDate = "";
        String verifyMethod = "";
        int exponent = 0;
        INumber amount = TNumbersFactory.ZERO;
        INumber cashBackAmount = TNumbersFactory.ZERO;
        INumber dccAmount = TNumbersFactory.ZERO;
        int dccExponent = 0;
        String emvErrorMsg = "";
        INumber paidAmount = TNumbersFactory.ZERO;
        String dccCurrency = "";
        String dccTimestamp = "";
        for (TlvItem item : packet.records) {
            switch (item.getTag()) {
                case 57090: {
                    amount = item.getAmount();
                    break;
                }
                case 57100: {
                    cashBackAmount = item.getAmount();
                    // The cashback value is also written as the record amount.
                    this.record.setAmount(item.getAmount());
                    break;
                }
                case 57092: {
                    if (!verifyDocument) break;
                    maskedPan = item.getString();
                    this.record.setPan(item.getString());
                    break;
                }
                case 57171: {
                    expiryDate = item.getString();
                    if (!verifyDocument) break;
                    this.record.setExpiryDate(item.getString());
                    break;
                }
                case 57096: {
                    if (!verifyDocument) break;
                    this.record.setTerminalId(Integer.toString(item.getBcdInt()));
                    break;
                }
                case 57169: {
                    if (!verifyDocument) break;
                    this.record.setMerchantId(item.getString());
                    break;
                }
                case 57168: {
                    if (!verifyDocument) break;
                    receipt1 = item.getString();
                    break;
                }
                case 57170: {
                    if (!verifyDocument) break;
                    receipt2 = item.getString();
                    break;
                }
                case 57173: {
                    // The bank name comes from this tag only while the card name is still empty.
                    if (!verifyDocument || !this.record.getCardName().isEmpty()) break;
                    this.record.setBankName(item.getString());
                    break;
                }
                case 80: {
                    if (verifyDocument) break;
                    try {
                        // A read failure is swallowed, leaving the earlier bank name in place.
                        this.record.setBankName(item.getString());
                    } catch (Exception exc) {
                    }
                    break;
                }
                case 57233: {
                    dccExponent = item.getBcdInt();
                    break;
                }
                case 79: {
                    if (verifyDocument) break;
                    try {
                        this.record.setPrintLine1(item.getBcdString());
                    } catch (Exception exc) {}
                    break;
                }
                case 40742: {
                    if (verifyDocument) break;
                    try {
                        verifyMethod = item.getBcdString();
                    } catch (Exception exc) {
                    }
                    break;
                }
                case 40743: {
                    if (verifyDocument) break;
                    try {
                        exponent = item.getBcdInt();
                    } catch (Exception exc) {}
                    break;
                }
                case 57097: {
                    if (!verifyDocument) break;
                    this.record.setSchemeName(item.getString());
                    break;
                }
                case 57174: {
                    if (!verifyDocument) break;
                    this.record.setCardHolder(item.getString());
                    break;
                }
                case 57095: {
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                    try {
                        if (!verifyDocument) break;
                        this.record.setSettlementTime(df.parse(item.getBcdString()));
                    } catch (ParseException exc) {}
                    break;
                }
                case 57091: {
                    if (!verifyDocument) break;
                    // The same BCD value fills both the sequence number and the retry count.
                    this.record.setSequenceNumber(item.getBcdInt());
                    this.record.setRetryCount(item.getBcdInt());
                    break;
                }
                case 57176: {
                    if (!verifyDocument) break;
                    this.record.setAuthResponse(item.getString());
                    break;
                }
                case 57234: {
                    dccCurrency = item.getString();
                    this.record.setAuthorizer(item.getString());
                    break;
                }
                case 57237: {
                    try {
                        dccTimestamp = DateFactory.parseWithPattern("yyyyMMdd", item.getBcdString()).format2("dd.MM.yyyy");
                    }
                    catch (Exception exc) {
                    }
                    break;
                }
                case 57232: {
                    dccAmount = TNumbersFactory.createNumber(item.getBcdString());
                    break;
                }
                case 57236: {
                    this.record.setCashierName(item.getString());
                    break;
                }
                case 57235: {
                    // first digit holds the number of decimal places, the rest the value
                    String bcdStr2 = item.getBcdString();
                    // Example: "21234" gives exp 2 and a value of 1234 / 100 = 12.34.
                    int exp = Integer.parseInt(bcdStr2.substring(0, 1));
                    INumber value = TNumbersFactory.createNumber(bcdStr2.substring(1, bcdStr2.length())).divideStd(TNumbersFactory.createNumber(Math.pow(10.0, exp)), exp);
                    this.record.setTotalAmount(value);
                }
            }
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            // Every filled record gets the same fixed transaction time, 2000-01-01 12:00:00.
            this.record.setTransactionTime(df.parse("20000101120000"));
        } catch (ParseException exc) {
        }
        if (verifyDocument) {
            // Receipt parts are joined only in verify mode; in the other mode both stay empty.
            this.record.setReceiptText(receipt1 + receipt2);
        }
        // When tag 57090 gave a non-zero amount, the quantity becomes (amount − cashback) × 100,
        // so 100.00 and 20.00 give 8000; otherwise the constructor's value stays.
        if (!amount.isZero()) {
            this.record.setQuantity(Integer.parseInt(amount.subtract(cashBackAmount).multiply(TNumbersFactory.HUNDRED).toStringFormattedNoTrailingZeros(0)));
        }
        if (!dccAmount.isZero()) {
            // The amount is scaled by 10^dccExponent, so "12345" with exponent 2 gives 123.45; the
            // fixed texts, the currency, the date and a zero balance are set only here.
            this.record.setFeeAmount(dccAmount.divideStd(TNumbersFactory.createNumber(Math.pow(10.0, dccExponent)), dccExponent));
            this.record.setSupervisorId(String.format("I accept that I have been given a choice of currencies for payment. I accept the conversion rate, the final amount and that the selected transaction currency is \"%s\".", dccCurrency));
            this.record.setPinBlock(String.format("Polskie eP\u0142atno\u015bci SA at %s", dccTimestamp));
            this.record.setBalance(TNumbersFactory.ZERO);
        }
        // Overwrites any card number set earlier with "maskedPan(expiry)(receipt1receipt2)", and
        // the parentheses appear even when the parts are empty.
        this.record.setPan(String.format("%s(%s)(%s%s)", maskedPan, expiryDate, receipt1, receipt2));
        if (verifyMethod.length() > 0) {
            if (exponent == 40) {
                this.record.setPrintLine2(verifyMethod);
            } else if (exponent == 80) {
                this.record.setPrintLine5(verifyMethod);
            } else {
                this.record.setPrintLine4(verifyMethod);
            }
        }
        // These four fields are reset on every call, whatever the reply contained.
        this.record.setOperationType(0);
        this.record.setIssuerName("");
        this.record.setErrorMessage("");
        this.record.setDisplayText("");
    }

    public void setReceiptText(String msg) {
        // Stores msg as the record's error message; fillFromResponse clears that field, so this
        // must be called after it to keep the text.
        this.record.setErrorMessage(msg);
    }

    TransactionRecord3 getRecord() {
        // Returns the live record, so later builder calls still change what the caller holds.
        return this.record;
    }
}
