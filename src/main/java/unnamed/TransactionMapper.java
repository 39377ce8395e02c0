/*
 * Turns a TransactionData and the terminal's tag-length-value response fields into a
 * TransactionData2. The constructor seeds quantity, reference, batch, amount, trace number and
 * card token from the source; applyTags walks every TlvField array in order, overwriting those and
 * other fields per tag code, then derives settlement time, contactless data, fee, receipt footer
 * and fixed values. getMaskedReceipt masks the card number in that same object and returns it.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class TransactionMapper  {

    TransactionData2 transaction;

    TransactionMapper(TransactionData trans) throws ServiceException7 {

        transaction = new TransactionData2();

        // Amount is scaled to hundredths and parsed as an int, so 12.34 gives 1234; a result
        // beyond int range throws NumberFormatException.
        transaction.setQuantity(Integer.valueOf(Integer.parseInt(trans.getAmount().multiply((TNumbersFactory.HUNDRED)).toStringFormattedNoTrailingZeros(0))));
        transaction.setReferenceNumber(Integer.toString(trans.getReferenceNumber()));
        transaction.setBatchNumber(trans.getBatchNumber());
        transaction.setAmount(trans.getCashBackAmount());
        transaction.setTraceNumber(trans.getTransactionNumber());
        // CPD_Refund gives R, any other operation S; tag 0x9C with value 20 can later switch it to
        // R.
        transaction.setCardToken(trans.getOperation() == CpdOperation.CPD_Refund ? "R" : "S");

    }

    /**
     * Each list element must be a TlvField array, otherwise the cast throws ClassCastException.
     * Several tags feed the same setter (6664 and 6677, 6661, 6670 and 6928, 6687 and 6915), so
     * the one met last wins.
     */
    public void applyTags(ArrayList fieldSets) {

        String hour = "";
        String day = "";
        boolean isContactless = false;
        boolean noSignature = false;

        INumber feeAmount = TNumbersFactory.ZERO;
        int decimalPlaces = 2;

        String receipt = "";

        for (Iterator iterator = fieldSets.iterator(); iterator.hasNext(); ) {
            TlvField[] tags = (TlvField[]) iterator.next();

            for (TlvField tag : tags) {
                switch (tag.getTagCode()) {
                    case 6664: //Authorization code
                        transaction.setPan(tag.getText());
                        break;
                    case 6662:
                        transaction.setMerchantId(tag.getText());
                        // Text is compared exactly: A or M marks contactless, and A, C or F
                        // suppresses the signature line, so A does both.
                        isContactless = tag.getText().equals("A") || tag.getText().equals("M");
                        noSignature = (tag.getText().equals("A") || tag.getText().equals("C") || tag.getText().equals("F"));
                        break;
                    case 6663: //CARDEXPIRE
                        transaction.setExpiryDate(tag.getText());
                        break;
                    case 6661:
                        transaction.setSchemeName(tag.getText());
                        break;
                    case 6660: //BANK
                        transaction.setBankName(tag.getText());
                        break;
                    case 6929: //MID
                        transaction.setMerchantId(tag.getText());
                        break;
                    case 6666:
                        // Unparsable text is ignored, keeping the earlier value.
                        try {
                            transaction.setTotalAmount(TNumbersFactory.createNumber(tag.getText()));
                        } catch (Exception ex) {
                        }
                        break;
                    case 6667:
                        try {
                            transaction.setAuthorizer(tag.getText());
                        } catch (Exception ex) {
                        }
                        break;
                    case 6668:
                        try {
                            feeAmount = TNumbersFactory.createNumber(tag.getText());
                        } catch (Exception ex) {
                        }
                        break;
                    case 6670:
                        transaction.setSchemeName(tag.getText());
                        break;
                    case 6676:
                        try {
                            // The value arrives in hundredths, so 1550 becomes 15.50.
                            transaction.setBalance(
                                    TNumbersFactory.createNumber(tag.getText())
                                            .divideStd(TNumbersFactory.HUNDRED,2)
                            );
                        } catch (Exception ex) {
                        }
                        break;
                    case 6677:
                        transaction.setPan(tag.getText());
                        break;
                    case 6687:
                        transaction.setCardHolder(tag.getText());
                        break;
                    case 6688: //TERMINAL
                        transaction.setTerminalId(tag.getText());
                        break;
                    case 0x4F:
                        transaction.setPrintLine1(tag.getHexValue());
                        break;
                    case 0x9F26:
                        transaction.setPrintLine2(tag.getHexValue());
                        break;
                    case 6921:
                        transaction.setPrintLine2(tag.getText());
                        break;
                    case 0x9F36:
                        transaction.setPrintLine3(tag.getHexValue());
                        break;
                    case 6920:
                        String tagField = tag.getText();
                        // Needs seven characters; a '1' at index 6 means MOBILE and wins over a
                        // '1' at index 5 (BLIK), e.g. 0000011 gives MOBILE, 0000010 BLIK.
                        if(tagField != null && tagField.length() >= 7){
                            if(tagField.charAt(6) == '1'){
                                transaction.setTransactionState(CardVerificationMethod.MOBILE);
                            }else if(tagField.charAt(5) == '1'){
                                transaction.setTransactionState(CardVerificationMethod.BLIK);
                            }
                        }
                        break;
                    case 7205:
                        // Lines of tags 7205 and 7206 are appended in arrival order, each ending
                        // with a newline.
                        receipt += tag.getText() + "\n";
                        break;
                    case 7206:
                        receipt += tag.getText() + "\n";
                        break;
                    case 6913:
                        // Non-numeric text throws NumberFormatException out of applyTags, skipping
                        // all later steps.
                        transaction.setRetryCount(Integer.parseInt(tag.getText()));
                        break;
                    case 6915:
                        transaction.setCardHolder(tag.getText());
                        break;
                    case 6917:
                        transaction.setReversalCode(tag.getText());
                        break;
                    case 6928:
                        transaction.setSchemeName(tag.getText());
                        break;
                    case 7173:
                        transaction.setErrorMessage(tag.getText());
                        break;
                    case 7175:
                        // Scale of the fee value: 2 unless this tag appears, and unparsable text
                        // gives 1.
                        decimalPlaces = StringUtils.toInt(tag.getText(), 1);
                        break;
                    case 0x9C:
                        if (tag.getIntValue() == 20) {
                            transaction.setCardToken("R");
                        }
                        break;
                    case 0x9F02:
                        transaction.setQuantity(Integer.valueOf(Integer.parseInt(TNumbersFactory.createNumber(tag.getIntValue())
                                .toStringFormattedNoTrailingZeros(0))));
                        break;
                    case 0x9F03:
                        // The value is in hundredths, so 250 becomes 2.50.
                        transaction.setAmount(TNumbersFactory.createNumber(tag.getIntValue()).divideStd(TNumbersFactory.HUNDRED, 2));
                        break;
                    case 0x9F21: //Czas transakcji
                        // Left-padded to six digits, so 90512 becomes 090512 for the HHmmss part
                        // parsed below.
                        hour = StringUtils.padLeft(Integer.toString(tag.getIntValue()), 6, '0');
                        break;
                    case 0x9A: //Data transakcji
                        day = Integer.toString(tag.getIntValue());
                        break;
                    default:
                        break;
                }

            }
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            // Transaction time is a fixed constant; the time from the tags goes to the settlement
            // time instead.
            transaction.setTransactionTime(dateFormat.parse("20000101120000"));
        }catch (ParseException ex){
            //ignore
        }


        dateFormat = new SimpleDateFormat("yyMMddHHmmss");
        try {
            // Day and hour are joined for yyMMddHHmmss; if parsing fails, e.g. both tags were
            // missing, the exception is swallowed and settlement time is not set.
            transaction.setSettlementTime(dateFormat.parse(day + hour));
        } catch (ParseException ex) {
        }

        // Runs after the loop, so a contactless card replaces any bank name from tag 6660 with the
        // merchant id plus Contactless, and any MOBILE or BLIK state with CONTACTLESS.
        if (isContactless) {
            String merchant = this.transaction.getMerchantId();
            transaction.setBankName(merchant+" Contactless");
            transaction.setTransactionState(CardVerificationMethod.CONTACTLESS);
        }

        // The fee is divided by 10 to the power of decimalPlaces and rounded to two places: 150
        // with 2 places gives 1.50. A zero or missing fee is not set here.
        if (!feeAmount.isZero()) {
            try {
                transaction.setFeeAmount(feeAmount.divideStd(TNumbersFactory.createNumber(Math.pow(10.0D, decimalPlaces)), 2));
            } catch (Exception ex) {
            }
        }

        // receipt starts empty and is only appended to, so only a non-empty footer is stored.
        if ((receipt != null) && (receipt.length() > 0)) {
            transaction.setReceiptFooter(receipt);
        }

        if (noSignature) {
            transaction.setPrintLine2("");
        }

        // These fixed values are written after all tags on every call.
        transaction.setPinBlock("FirstData");
        transaction.setOperationType(0);
        transaction.setIssuerName("");
        transaction.setDisplayText("");
    }

    public TransactionRecord3 getMaskedReceipt(boolean isMasked) {
        // pending refers to the same object, so the masking below persists in transaction for
        // later calls.
        TransactionData2 pending = transaction;

        // BLIK and mobile payments are left unmasked
        if ((pending.getEntryMode() != CardVerificationMethod.BLIK && pending.getEntryMode() != CardVerificationMethod.MOBILE)
                && !pending.getCardDataInputMode().toUpperCase().contains("BLIK")
                && isMasked) {
            String transactionData = pending.getCardNumber();
            // Numbers of four characters or fewer, or ones already containing '*', are left
            // unchanged; 1234567890123456 becomes ************3456.
            if (transactionData.length() > 4 && !transactionData.contains("*")) {
                // keep the last four digits, mask the rest with '*'
                transactionData = StringUtils.padLeft(transactionData.substring(transactionData.length() - 4), transactionData.length(), '*');
            }
            // The possibly masked number is written through setSchemeName on the same object.
            pending.setSchemeName(transactionData);
        }

        return pending;
    }
}
