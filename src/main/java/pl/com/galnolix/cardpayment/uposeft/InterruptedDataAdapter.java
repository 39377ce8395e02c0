package pl.com.galnolix.cardpayment.uposeft;

import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CardVerificationMethod;
import unnamed.Company;
import unnamed.TransactionRecord3;

/**
 * Same fixed sample receipt as TestDataAdapter, but with empty error and status text. Without
 * cashback, the DCC amount is null rather than zero.
 */
class InterruptedDataAdapter implements TransactionRecord3
{
    InterruptedDataAdapter(InterruptedResult source)
    {
        this.source = source;
    }

    @Override
    public String getTransactionCode()
    {
        // Reads the owner's current transactionType. A later startSale or startRefund on the same
        // processor changes this code.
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
        // Months are zero-based: this is 15 Dec 2007.
        return new GregorianCalendar(2007, 11, 15);
    }

    @Override
    public int getCardType()
    {
        return source.owner.amountCents;
    }

    @Override
    public String getErrorMessage()
    {
        return "";
    }

    @Override
    public String getStatusText()
    {
        return "";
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
        // The request's batch and system numbers are returned through the override getters, not
        // -1.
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
        // A null amount is reported as zero.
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
            // Null without cashback, as with the amount text, tip, DCC amount and currency below.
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
            // Null here, where TestDataAdapter returns zero. Callers must handle both.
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

    final InterruptedResult source;
    //</editor-fold>
}
