/*
 * Presents an EftTransaction as a TransactionRecord3 receipt record by reading the source's
 * package-visible fields at call time instead of copying them. Identifiers, texts and counters
 * come straight from those fields, and the transaction date is the moment of the call. The expiry
 * date is parsed from a four-character text. The currency-conversion, cashback, EMV and similar
 * getters return fixed zero or empty values whatever the source holds.
 */
package pl.com.galnolix.cardpayment.uposeft;

import java.util.Calendar;
import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CardVerificationMethod;
import unnamed.Company;
import unnamed.TransactionRecord3;

class EftTransactionDataAdapter implements TransactionRecord3
{
    EftTransactionDataAdapter(EftTransaction source)
    {
        this.source = source;
    }

    @Override
    public String getTransactionType()
    {
        // Any type other than sale, including a null type, is reported as "R".
        return (source.transactionType == TransactionType2.eEFTClientAPI_TT_Sale
                ? "S"
                : "R"
        );
    }

    @Override
    public java.util.GregorianCalendar getTransactionDate()
    {
        // The date is not stored with the transaction: each call yields the current date and time,
        // so two calls can differ.
        return new GregorianCalendar();
    }

    @Override
    public String getReferenceCode()
    {
        return source.transactionDate;
    }

    @Override
    public String getAuthCode()
    {
        return source.cardholderName;
    }

    @Override
    public int getTransactionNumber()
    {
        return source.amountCode;
    }

    @Override
    public int getPosId()
    {
        return source.cardEntryMode;
    }

    @Override
    public int getPosTransactionNumber()
    {
        return source.cashbackAmount;
    }

    @Override
    public int getStan()
    {
        // Returns the value given to setResultCodeOverride, or -1 if that setter was never called.
        return source.resultCodeOverride;
    }

    @Override
    public int getBatchNumber()
    {
        // Returns the value given to setStatusOverride, or -1 if that setter was never called.
        return source.statusOverride;
    }

    @Override
    public String getMerchantId()
    {
        return source.errorText;
    }

    @Override
    public Company getShopInfo()
    {
        return source.receiptData;
    }

    @Override
    public String getCardName()
    {
        return source.rrn;
    }

    @Override
    public String getFooterText()
    {
        return source.applicationId;
    }

    @Override
    public String getCardDataInputMode()
    {
        return source.tokenData;
    }

    @Override
    public String getCardNumber()
    {
        return source.issuerName;
    }

    @Override
    public String getMessageReceipt()
    {
        return source.customerReceipt;
    }

    @Override
    public String getAuthorizationText()
    {
        return source.terminalReceipt;
    }

    @Override
    public String getResponseCode()
    {
        // The int is converted to text, so the default 0 is reported as "0".
        return String.valueOf(source.totalAmount);
    }

    @Override
    public String getEmvAac()
    {
        return source.displayMessage;
    }

    @Override
    public String getEmvArqc()
    {
        return "";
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
        // ZERO formatted with the pattern 0.00, unlike the INumber getters, which return ZERO
        // itself.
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
        // All four record adapters in this package return this same fixed terminal text.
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
    public String getConversionProvider()
    {
        return "";
    }

    @Override
    public String getService()
    {
        return "";
    }

    @Override
    public GregorianCalendar getExpiryDate()
    {
        // The first four characters of expiryText are parsed as a two-digit year and month. The
        // year becomes 2000 plus those digits, and the month is made zero-based for
        // GregorianCalendar.
        try {
            // expiry is stored as YYMM; the result is the last day of that month
            String y = source.expiryText.substring(0, 2);
            String m = source.expiryText.substring(2, 4);
            // The calendar on day 1 of that month exists only so getActualMaximum can give the
            // month's length, 28 to 31 with leap years counted. For example, month text 04 becomes
            // index 3 and day 30, and month 02 gives 29 in a leap year.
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
            // Text shorter than four characters, such as the constructor's "", throws
            // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException. Both
            // are caught here, and the current time is returned instead of an error.
            return new GregorianCalendar();
        }
    }

    @Override
    public int getAmountInCents()
    {
        return source.tipAmount;
    }

    final EftTransaction source;

    @Override
    public String getDisclaimer()
    {
        return "";
    }
}
