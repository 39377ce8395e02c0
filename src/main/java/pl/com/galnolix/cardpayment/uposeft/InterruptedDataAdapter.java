/*
 * Presents an InterruptedResult as a TransactionRecord3 receipt record. Transaction type, amount,
 * STAN, batch, merchant reference, shop data, exchange-rate amount and the cashback flag are read
 * from the processor behind the result at call time; every other value is a fixed literal. When
 * the cashback flag is set, the cashback, markup, commission, DCC amount and currency getters
 * return fixed values; otherwise each returns null, which callers must handle. TestDataAdapter
 * follows the same pattern and differs only in its message-receipt and authorization texts and in
 * giving ZERO instead of null for the DCC amount.
 */
package pl.com.galnolix.cardpayment.uposeft;

import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CardVerificationMethod;
import unnamed.Company;
import unnamed.TransactionRecord3;

class InterruptedDataAdapter implements TransactionRecord3
{
    InterruptedDataAdapter(InterruptedResult source)
    {
        this.source = source;
    }

    @Override
    public String getTransactionType()
    {
        // Reads the type when called, so it follows whichever transaction the processor last
        // started; anything but sale, including null, gives "R".
        return (source.owner.transactionType == TransactionType2.eEFTClientAPI_TT_Sale
                ? "S"
                : "R"
        );
    }

    @Override
    public java.util.GregorianCalendar getTransactionDate()
    {
        // Each call yields the current date and time rather than the moment of the transaction.
        return new GregorianCalendar();
    }

    @Override
    public String getReferenceCode()
    {
        return "123456789012";
    }

    @Override
    public String getAuthCode()
    {
        return "210987654321";
    }

    @Override
    public int getTransactionNumber()
    {
        return 1352;
    }

    @Override
    public int getPosId()
    {
        return 124;
    }

    @Override
    public int getPosTransactionNumber()
    {
        // 000 is an octal literal, so this is 0.
        return 000;
    }

    @Override
    public String getCardName()
    {
        return "VISA";
    }

    @Override
    public String getFooterText()
    {
        return "";
    }

    @Override
    public String getCardDataInputMode()
    {
        return "M";
    }

    @Override
    public String getCardNumber()
    {
        return "40000000********";
    }

    @Override
    public GregorianCalendar getExpiryDate()
    {
        // Calendar months are zero-based, so the month argument 11 is the twelfth month.
        return new GregorianCalendar(2007, 11, 15);
    }

    @Override
    public int getAmountInCents()
    {
        // Amount in cents copied from the latest request by processTransaction.
        return source.owner.amountCents;
    }

    @Override
    public String getMessageReceipt()
    {
        return "";
    }

    @Override
    public String getAuthorizationText()
    {
        return "";
    }

    @Override
    public String getResponseCode()
    {
        return "3";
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
        return source.owner.stanNumber;
    }

    @Override
    public int getBatchNumber()
    {
        return source.owner.batchNumber;
    }

    @Override
    public String getMerchantId()
    {
        return source.owner.merchantReference;
    }

    @Override
    public Company getShopInfo()
    {
        return source.owner.receiptData;
    }

    @Override
    public INumber getExchangeRate()
    {
        // The amount given to setAmount is returned as is; before any setAmount call, or after
        // setting null, ZERO is returned.
        if (source.owner.amount == null) {
            return TNumbersFactory.ZERO;
        } else {
            return source.owner.amount;
        }
    }

    @Override
    public INumber getCashback()
    {
        if (source.owner.cashback) {
            // Returned only when cashback was requested through setAmount; without it, this getter
            // and the four below return null.
            return TNumbersFactory.createNumber("56.78");
        } else {
            return null;
        }
    }

    @Override
    public java.lang.String getMarkup()
    {
        if (source.owner.cashback) {
            // The fixed markup is returned as text formatted with the pattern 0.00, not as an
            // INumber.
            return TNumbersFactory.createNumber("90.12").toStringFormatted("0.00");
        } else {

            return null;
        }
    }

    @Override
    public java.lang.String getMarkupLabel()
    {
        return "";
    }

    @Override
    public INumber getCommission()
    {
        if (source.owner.cashback) {
            return TNumbersFactory.createNumber("34.56");
        } else {
            return null;
        }
    }

    @Override
    public pl.com.galnolix.utilities.numbers.INumber getDccAmount()
    {
        if (source.owner.cashback) {
            return TNumbersFactory.createNumber("78.90");
        } else {
            return null;
        }
    }

    @Override
    public java.lang.String getCurrencyCode()
    {
        if (source.owner.cashback) {
            return "EUR";
        } else {
            return null;
        }
    }

    @Override
    public java.lang.String getEmvAtc()
    {
        return "";
    }

    @Override
    public java.lang.String getTerminalId()
    {
        return "UPOS ETF";
    }

    @Override
    public java.lang.String getEmvTc()
    {
        return "4E41698BC32A6A50";
    }

    @Override
    public java.lang.String getAuthorizationSourceCode()
    {
        return "";
    }

    @Override
    public java.lang.String getCashierName()
    {
        return "";
    }

    @Override
    public java.lang.String getAid()
    {
        return "A0000000032010";
    }

    @Override
    public CardVerificationMethod getEntryMode()
    {
        return CardVerificationMethod.UNKNOWN;
    }

    @Override
    public java.lang.String getCommercialCode()
    {
        return "";
    }

    @Override
    public java.lang.String getCardHolderVerificationIndicator()
    {
        return "";
    }

    @Override
    public java.lang.String getDisclaimer()
    {
        return "";
    }

    @Override
    public java.lang.String getConversionProvider()
    {
        return "";
    }

    @Override
    public java.lang.String getService()
    {
        return "";
    }

    //<editor-fold defaultstate="collapsed" desc="Fields">

    final InterruptedResult source;
    //</editor-fold>
}
