/*
 * Builds the receipt record for one card transaction: the constructor seeds it from the request,
 * applyTags overlays the values the terminal returned as TLV elements, and getData hands the
 * record on. Most tags are read in their own try block, so a value that cannot be decoded is
 * skipped and leaves any earlier value in place. All three steps share one mutable record, so
 * applyTags must run after the constructor and before getData.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptMapper2 {
    
    /**
     * getData returns this very instance, so later calls to applyTags or setAmount change a record
     * already handed out.
     */
    TransactionData2 data = new TransactionData2();

    ReceiptMapper2(TransactionData transaction) throws ServiceException7 {
        // The request amount is scaled to minor units with no decimals, so 12.34 becomes 1234;
        // tags 0x00020001 and 0x00020025 can overwrite it later.
        data.setQuantity(Integer.valueOf(Integer.parseInt(transaction.getAmount().multiply(TNumbersFactory.HUNDRED).toStringFormattedNoTrailingZeros(0))));
        data.setReferenceNumber(Integer.toString(transaction.getReferenceNumber()));
        data.setBatchNumber(Integer.valueOf(transaction.getBatchNumber()));
        data.setAmount(transaction.getCashBackAmount());
        data.setTraceNumber(Integer.valueOf(transaction.getTransactionNumber()));
        // Any operation other than CPD_Sale is marked "R"; tag 0x00020009 may replace this marker.
        data.setCardToken(transaction.getOperation() == CpdOperation.CPD_Sale ? "S" : "R");
    }
    
    
    public void applyTags(TerminalResponse2 response){
        // Decimal exponent used to scale the exchange rate at the end; stays 6 unless tag
        // 0x0002002D or 0x0003000B supplies another.
        int poc = 6;
        // Tags are handled in arrival order, so when two tags set the same field, such as
        // 0x0002002C and 0x00030002 for the total, the later one wins.
        for (TlvElement el : response.getTags()) {
            switch (el.getTagValue()) {
                case 0x00010002:
                    try {
                        data.setCardHolder(Integer.toString(el.getAsciiInt()));
                    } catch (Exception exception) {}
                    break;
                case 0x00010008:
                    try {
                        data.setTerminalId(Integer.toString(el.getAsciiInt()));
                    } catch (Exception exception) {}
                    break;
                case 0x0001000a:
                    try {
                        // The text holds minor units: "1550" becomes 15.50.
                        data.setBalance(TNumbersFactory.createNumber(el.getLatin2Text()).divideStd(TNumbersFactory.HUNDRED, 2));
                    } catch (Exception exception) {}
                    break;
                case 0x00020001:
                    try {
                        data.setQuantity(TNumbersFactory.createNumber(el.getLatin2Text()).asInteger());
                    } catch (Exception exception) {}
                    break;
                case 0x00020009:
                    try {
                        // A value of 1 marks the record "R"; any other value marks it "S".
                        if (el.getIntValue() == 1) {
                            data.setCardToken("R");
                            break;
                        }
                        data.setCardToken("S");
                        break;
                    } catch (Exception exception) {}
                    break;
                case 0x00020011:
                    try {
                        data.setBankName(el.getWindowsText());
                    } catch (Exception exception) {}
                    break;
                case 0x00020012:
                    try {
                        String aw = el.getWindowsText();
                        // Only the last four characters stay visible, left-padded with '*' to the
                        // original length, so "1234567890123456" becomes "************3456";
                        // values of four characters or fewer are kept unchanged.
                        if (aw.length() > 4)
                            aw = StringUtils.padLeft(aw.substring(aw.length() - 4, aw.length()), aw.length(), '*'); 
                        data.setSchemeName(aw);
                    } catch (Exception exception) {}
                    break;
                case 0x00020015:
                    try {
                        data.setPan(el.getWindowsText());
                    } catch (Exception exception) {}
                    break;
                case 0x00020016:
                    try {
                        data.setDisplayText(el.getLatin2Text());
                    } catch (Exception exception) {}
                    break;
                case 0x00020017:
                    try {
                        // The numeric code is resolved through CurrencyLookup by its CODE field.
                        data.setAuthorizer(CurrencyLookup.lookupField(LookupField.CODE, el.getAsciiInt()));
                    } catch (Exception exception) {}
                    break;
                case 0x0002001F:
                    try {
                        data.setPrintLine1(el.getAsciiText());
                    } catch (Exception exception) {}
                    break;
                case 0x00020023:
                    // This call has no try block, so an exception from getAsciiText leaves
                    // applyTags.
                    data.setPrintLine2(el.getAsciiText());
                    break;
                case 0x00020025:
                    try {
                        data.setQuantity(el.getAsciiInt());
                    } catch (Exception exception) {}
                    break;
                case 0x0002002B:
                    try {
                        data.setFeeAmount(TNumbersFactory.createNumber(el.getAsciiInt()).divideStd(TNumbersFactory.HUNDRED, 2));
                    } catch (Exception exception) {}
                    break;
                case 0x0002002C:
                    try {
                        data.setTotalAmount(TNumbersFactory.createNumber(el.getAsciiInt()));
                    } catch (Exception exception) {}
                    break;
                case 0x0002002D:
                    try {
                        poc = el.getIntValue();
                    } catch (Exception exception) {}
                    break;
                case 0x0002002E:
                    try {
                        // Minor units become a two-decimal string: 250 gives "2.50".
                        data.setCashierName(TNumbersFactory.createNumber(el.getAsciiInt()).divideStd(TNumbersFactory.HUNDRED, 2).toStringFormatted("0.00"));
                    } catch (Exception exception) {}
                    break;
                case 0x0002008A:
                    try {
                        data.setTransactionState(CardVerificationMethod.BLIK);
                        data.setSchemeName(Integer.toString(el.getAsciiInt()));
                    } catch (Exception exception) {}
                    break;
                case 0x0002008B:
                    try {
                        data.setAuthResponse(el.getWindowsText());
                    } catch (Exception exception) {}
                    break;
                case 0x0002009C:
                    try {
                        // A value of 1 selects the short "Mark-Up:" label, anything else the
                        // longer one; a non-numeric value leaves the field unset.
                        if (el.getAsciiInt() == 1) {
                            data.setCashierId("Mark-Up:");
                            break;
                        }
                        data.setCashierId("Mark-Up above ECB Rate:");
                    } catch (Exception exception) {}
                    break;
                    
                case 0x00030002:
                    try {
                        data.setTotalAmount(TNumbersFactory.createNumber(el.getAsciiInt()));
                    } catch (Exception exception) {}
                    break;
                case 0x00030008:
                    try {
                        data.setCashierName(TNumbersFactory.createNumber(el.getAsciiInt()).divideStd(TNumbersFactory.HUNDRED, 2).toStringFormatted("0.00"));
                    } catch (Exception exception) {}
                    break;
                case 0x0003000B:
                    try {
                        poc = el.getIntValue();
                    } catch (Exception exception) {}
                    break;
                case 0x0003000D:
                    try {
                        data.setFeeAmount(TNumbersFactory.createNumber(el.getAsciiInt()).divideStd(TNumbersFactory.HUNDRED, 2));
                    } catch (Exception exception) {}
                    break;
            } 
        } 
        // This loop starts only after every tag has passed through the first one, so the
        // contactless suffix sees the record as the first loop left it, whatever the tag order.
        for (TlvElement el : response.getTags()) {
            switch (el.getTagValue()) {
                case 0x0002000F:
                    try {
                        // Only the value 4 adds the suffix, appended to the card name read from
                        // the record.
                        if (el.getAsciiInt() == 4) {
                            String mer = data.getCardName();
                            data.setBankName(mer + " " + "Contactless");
                        } 
                    } catch (Exception exception) {}
                    break;
            } 
        } 
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            // The time is always the same fixed instant; the constant matches the pattern, so the
            // ignored ParseException does not arise.
            data.setTransactionTime(sdf.parse("20000101120000"));
        } catch (ParseException pe) {
        } 
        try {
            // A non-zero exchange rate is divided by 10^poc to ten decimals and replaces any total
            // set from tags: with poc 6, 4321000 gives 4.321.
            if (data.getExchangeRate() != null && !data.getExchangeRate().isZero())
                data.setTotalAmount(data.getExchangeRate().divideStd(TNumbersFactory.createNumber(Math.pow(10.0D, poc)), 10)); 
        } catch (Exception ex) {}
        // The currency-choice statement is stored only when a non-empty currency code is present.
        if (data.getCurrencyCode() != null && data.getCurrencyCode().length() > 0) {
            String dcc = String.format("I have been offered a choice of currencies and have chosen to accept DCC and pay in %s at today's exchange rate.\nDCC presented by Elavon Merchant Services\nElavon Merchant Services receive Foreign Exchange Transaction Services from US Bank.", new Object[] { data.getCurrencyCode() });
            data.setSupervisorId(dcc);
        } 
        data.setPinBlock("Elavon");
    }
    
    /**
     * Replaces the cash-back value the constructor put in the amount field.
     */
    public void setAmount(INumber amount){
            data.setAmount(amount);  
        }

    TransactionRecord3 getData() throws FiscalException3 {
        return data;
    }
    
}
