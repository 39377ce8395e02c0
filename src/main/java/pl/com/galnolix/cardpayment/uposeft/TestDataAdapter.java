package pl.com.galnolix.cardpayment.uposeft;

import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CardVerificationMethod;
import unnamed.Company;
import unnamed.TransactionRecord3;

/**
 * Receipt record made mostly of fixed sample values. Only the transaction type, amount, cashback
 * flag and request fields come from the processor.
 */
class TestDataAdapter implements TransactionRecord3
{
    TestDataAdapter(SignatureMethodProvider source)
    {
        this.source = source;
    }

    @Override
    public String getTransactionCode()
    {
        // A null or refund transactionType both give "R".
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
    public String getCardholderName()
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
    public int getTerminalNumber()
    {
        return 124;
    }

    @Override
    public int getBatchNumber()
    {
        return 000;
    }

    @Override
    public String getReceiptHeader()
    {
        return "VISA";
    }

    @Override
    public String getReceiptFooter()
    {
        return "";
    }

    @Override
    public String getMerchantId()
    {
        return "M";
    }

    @Override
    public String getTerminalId()
    {
        return "40000000********";
    }

    @Override
    public GregorianCalendar getCardExpiry()
    {
        // GregorianCalendar months start at 0, so 11 is December: 15 Dec 2007.
        return new GregorianCalendar(2007, 11, 15);
    }

    @Override
    public int getCardType()
    {
        // Reports the request's amount in cents as the card type.
        return source.owner.amountCents;
    }

    @Override
    public String getErrorMessage()
    {
        return "S";
    }

    @Override
    public String getStatusText()
    {
        return "1234";
    }

    @Override
    public String getResultStatus()
    {
        return "3";
    }

    @Override
    public String getAuxText()
    {
        return "";
    }

    @Override
    public String getAuxText2()
    {
        return "";
    }

    @Override
    public int getResultCodeOverride()
    {
        // The override getters return the request's batch and system numbers, not -1.
        return source.owner.stanNumber;
    }

    @Override
    public int getStatusOverride()
    {
        return source.owner.batchNumber;
    }

    @Override
    public String getErrorText()
    {
        return source.owner.merchantReference;
    }

    @Override
    public Company getReceiptData()
    {
        return source.owner.receiptData;
    }

    @Override
    public INumber getAmount()
    {
        // A null amount from setAmount, or setAmount never being called, is reported as zero.
        if (source.owner.amount == null) {
            return TNumbersFactory.ZERO;
        } else {
            return source.owner.amount;
        }
    }

    @Override
    public INumber getCashbackAmount()
    {
        if (source.owner.cashback) {
            return TNumbersFactory.createNumber("56.78");
        } else {
            // Without cashback this returns null, not zero. The same holds for the amount text,
            // tip and currency below, so callers must check for null.
            return null;
        }
    }

    @Override
    public java.lang.String getAmountText()
    {
        if (source.owner.cashback) {
            return TNumbersFactory.createNumber("90.12").toStringFormatted("0.00");
        } else {

            return null;
        }
    }

    @Override
    public java.lang.String getCashbackText()
    {
        return "";
    }

    @Override
    public INumber getTipAmount()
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
            // Unlike the other cashback-dependent getters, this one gives zero rather than null
            // without cashback. InterruptedDataAdapter returns null here.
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
    public java.lang.String getAuxText3()
    {
        return "";
    }

    @Override
    public java.lang.String getTerminalName()
    {
        return "UPOS ETF";
    }

    @Override
    public java.lang.String getTokenData()
    {
        return "4E41698BC32A6A50";
    }

    @Override
    public java.lang.String getApplicationLabel()
    {
        return "";
    }

    @Override
    public java.lang.String getOperatorId()
    {
        return "";
    }

    @Override
    public java.lang.String getAid()
    {
        return "A0000000032010";
    }

    @Override
    public CardVerificationMethod getCardEntryMode()
    {
        return CardVerificationMethod.UNKNOWN;
    }

    @Override
    public java.lang.String getTicketHeader()
    {
        return "";
    }

    @Override
    public java.lang.String getCardReadInfo()
    {
        return "";
    }

    @Override
    public java.lang.String getCustomerReceipt()
    {
        return "";
    }

    @Override
    public java.lang.String getMerchantReceipt()
    {
        return "";
    }

    @Override
    public java.lang.String getServiceCode()
    {
        return "";
    }

    //<editor-fold defaultstate="collapsed" desc="Fields">
    final SignatureMethodProvider source;
    //</editor-fold>
}
