/*
 * Presents the state of an EftPaymentProcessor, reached through a SignatureMethodProvider, as the
 * TransactionRecord3 record for the receipt printed before signature confirmation. Transaction
 * type, amount in cents, STAN, batch number, merchant reference, shop data and exchange-rate
 * amount are read from the processor at call time. The cashback flag switches the cashback,
 * markup, commission, DCC amount and currency getters to fixed values, and everything else is a
 * fixed literal.
 */
package pl.com.galnolix.cardpayment.uposeft;

import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CardVerificationMethod;
import unnamed.Company;
import unnamed.TransactionRecord3;

class TestDataAdapter implements TransactionRecord3
{
    TestDataAdapter(SignatureMethodProvider source)
    {
        this.source = source;
    }

    @Override
    public String getTransactionType()
    {
        // Follows the processor's current type: sale gives "S", and anything else, including null,
        // gives "R".
        return (source.owner.transactionType == TransactionType2.eEFTClientAPI_TT_Sale
                ? "S"
                : "R"
        );
    }

    @Override
    public java.util.GregorianCalendar getTransactionDate()
    {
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
        // Fixed text here and in getAuthorizationText below; InterruptedDataAdapter returns empty
        // text for both.
        return "S";
    }

    @Override
    public String getAuthorizationText()
    {
        return "1234";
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
        // Without cashback requested through setAmount, this getter and the markup, commission and
        // currency getters return null.
        if (source.owner.cashback) {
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
            // Unlike the other cashback-dependent getters here and in InterruptedDataAdapter, this
            // one gives ZERO rather than null when cashback is off.
            return TNumbersFactory.ZERO;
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
    final SignatureMethodProvider source;
    //</editor-fold>
}
