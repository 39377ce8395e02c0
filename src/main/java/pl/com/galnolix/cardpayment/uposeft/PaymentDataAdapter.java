/*
 * Presents a SaleReceiptData as a TransactionRecord3 receipt record, reading its fields each time
 * a getter runs. The transaction type is decoded from the numeric responseCode, and the expiry
 * date is parsed from cardExpiry in the same way EftTransactionDataAdapter parses its expiry text.
 * The result status is turned into text. STAN and batch number are reported as -1 and merchant ID
 * and shop data as null, while the conversion, cashback, EMV and similar getters return zero or
 * empty values.
 */
package pl.com.galnolix.cardpayment.uposeft;

import java.util.Calendar;
import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CardVerificationMethod;
import unnamed.Company;
import unnamed.TransactionRecord3;

class PaymentDataAdapter implements TransactionRecord3
{
    PaymentDataAdapter(SaleReceiptData source)
    {
        this.source = source;
    }

    @Override
    public String getTransactionType()
    {
        // Code 1 gives "S" and 2 gives "R"; any other value, 0 included, gives "?".
        switch (source.responseCode) {
            case 1:
                return "S";
            case 2:
                return "R";
            default:
                return "?";
        }
    }

    @Override
    public GregorianCalendar getTransactionDate()
    {
        // Each call yields the current date and time; nothing is read from the source.
        return new GregorianCalendar();
    }

    @Override
    public String getReferenceCode()
    {
        return source.cardholderName;
    }

    @Override
    public String getAuthCode()
    {
        return source.authCode;
    }

    @Override
    public int getTransactionNumber()
    {
        return source.transactionNumber;
    }

    @Override
    public int getPosId()
    {
        return source.terminalNumber;
    }

    @Override
    public int getPosTransactionNumber()
    {
        return source.batchNumber;
    }

    @Override
    public String getCardName()
    {
        return source.receiptHeader;
    }

    @Override
    public String getFooterText()
    {
        return source.receiptFooter;
    }

    @Override
    public String getCardDataInputMode()
    {
        return source.merchantId;
    }

    @Override
    public String getCardNumber()
    {
        return source.terminalId;
    }

    @Override
    public GregorianCalendar getExpiryDate()
    {
        try {
            // expiry is stored as YYMM; the result is the last day of that month
            String y = source.cardExpiry.substring(0, 2);
            // The year becomes 2000 plus the first two digits, and the month index is one less
            // than the next two, because Calendar months start at 0.
            String m = source.cardExpiry.substring(2, 4);
            // The first-of-month calendar exists only to ask getActualMaximum for the month's
            // length; for example, month text 11 gives index 10 and day 30.
            GregorianCalendar startDate
                = new GregorianCalendar(2000 + Integer.valueOf(y).intValue(), Integer.valueOf(
                                                                                              m).
                intValue()
                - 1, 1);
            return new GregorianCalendar(2000 + Integer.valueOf(y).intValue(),
                                         Integer.valueOf(m).intValue() - 1,
                                         startDate.getActualMaximum(
                Calendar.DAY_OF_MONTH));
        } catch (Throwable ex) {
            // A null cardExpiry, text shorter than four characters or non-digit characters all
            // throw, and the method falls back to the current time.
            return new GregorianCalendar();
        }
    }

    @Override
    public int getAmountInCents()
    {
        return source.cardType;
    }

    @Override
    public String getMessageReceipt()
    {
        return source.errorMessage;
    }

    @Override
    public String getAuthorizationText()
    {
        return source.statusText;
    }

    @Override
    public String getResponseCode()
    {
        // The numeric status is rendered as text, so 0 becomes "0".
        return String.valueOf(source.resultStatus);
    }

    @Override
    public String getEmvAac()
    {
        return "";
    }

    @Override
    public String getEmvArqc()
    {
        return "";
    }

    @Override
    public int getStan()
    {
        // STAN and batch number are a fixed -1, while merchant ID and shop data below come back as
        // null rather than empty text.
        return -1;
    }

    @Override
    public int getBatchNumber()
    {
        return -1;
    }

    @Override
    public String getMerchantId()
    {
        return null;
    }

    @Override
    public Company getShopInfo()
    {
        return null;
    }

    @Override
    public INumber getExchangeRate()
    {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getCashback()
    {
        return TNumbersFactory.ZERO;
    }

    @Override
    public String getMarkup()
    {
        return TNumbersFactory.ZERO.toStringFormatted("0.00");
    }

    @Override
    public String getMarkupLabel()
    {
        return "";
    }

    @Override
    public INumber getCommission()
    {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getDccAmount()
    {
        return TNumbersFactory.ZERO;
    }

    @Override
    public String getCurrencyCode()
    {
        return "";
    }

    @Override
    public String getEmvAtc()
    {
        return "";
    }

    @Override
    public String getTerminalId()
    {
        return "UPOS ETF";
    }

    @Override
    public String getEmvTc()
    {
        return "";
    }

    @Override
    public String getAuthorizationSourceCode()
    {
        return "";
    }

    @Override
    public String getCashierName()
    {
        return "";
    }

    @Override
    public String getAid()
    {
        return "";
    }

    @Override
    public CardVerificationMethod getEntryMode()
    {
        return CardVerificationMethod.UNKNOWN;
    }

    @Override
    public String getCommercialCode()
    {
        return "";
    }

    @Override
    public String getCardHolderVerificationIndicator()
    {
        return "";
    }

    @Override
    public String getDisclaimer()
    {
        return "";
    }

    @Override
    public String getConversionProvider()
    {
        return "";
    }

    @Override
    public String getService()
    {
        return "";
    }

    final SaleReceiptData source;
}
