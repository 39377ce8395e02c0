package pl.com.galnolix.cardpayment.uposeft;

import java.util.Calendar;
import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CardVerificationMethod;
import unnamed.Company;
import unnamed.TransactionRecord3;

/**
 * Maps EftTransaction fields onto TransactionRecord3. Several getters read fields whose names
 * differ from the getter, so change the pairings only together with whatever fills those fields.
 */
class EftTransactionDataAdapter implements TransactionRecord3
{
    EftTransactionDataAdapter(EftTransaction source)
    {
        this.source = source;
    }

    @Override
    public String getTransactionCode()
    {
        // Anything other than a sale, including a null transactionType, is reported as "R".
        return (source.transactionType == TransactionType2.eEFTClientAPI_TT_Sale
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
        // Returns the transactionDate string field as the cardholder name. getTransactionDate does
        // not use that field and returns the current time instead.
        return source.transactionDate;
    }

    @Override
    public String getAuthCode()
    {
        // cardholderName is what is passed on as the auth code.
        return source.cardholderName;
    }

    @Override
    public int getTransactionNumber()
    {
        return source.amountCode;
    }

    @Override
    public int getTerminalNumber()
    {
        // int fields of EftTransaction are reused for the terminal number, the batch number
        // (below) and the card type (getCardType).
        return source.cardEntryMode;
    }

    @Override
    public int getBatchNumber()
    {
        return source.cashbackAmount;
    }

    @Override
    public int getResultCodeOverride()
    {
        // Unlike the other adapters, the overrides, error text and Company come from the
        // transaction, defaulting to -1, -1, "" and null.
        return source.resultCodeOverride;
    }

    @Override
    public int getStatusOverride()
    {
        return source.statusOverride;
    }

    @Override
    public String getErrorText()
    {
        return source.errorText;
    }

    @Override
    public Company getReceiptData()
    {
        return source.receiptData;
    }

    @Override
    public String getReceiptHeader()
    {
        // The header, footer, merchant id and terminal id carry rrn, applicationId, tokenData and
        // issuerName in that order.
        return source.rrn;
    }

    @Override
    public String getReceiptFooter()
    {
        return source.applicationId;
    }

    @Override
    public String getMerchantId()
    {
        return source.tokenData;
    }

    @Override
    public String getTerminalId()
    {
        return source.issuerName;
    }

    @Override
    public String getErrorMessage()
    {
        return source.customerReceipt;
    }

    @Override
    public String getStatusText()
    {
        return source.terminalReceipt;
    }

    @Override
    public String getResultStatus()
    {
        // totalAmount rendered as decimal text, e.g. 1250 becomes "1250".
        return String.valueOf(source.totalAmount);
    }

    @Override
    public String getAuxText()
    {
        // Only this adapter fills aux text, using the transaction's display message.
        return source.displayMessage;
    }

    @Override
    public String getAuxText2()
    {
        return "";
    }

    @Override
    public INumber getAmount()
    {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getCashbackAmount()
    {
        return TNumbersFactory.ZERO;
    }

    @Override
    public String getAmountText()
    {
        return TNumbersFactory.ZERO.toStringFormatted("0.00");
    }

    @Override
    public String getCashbackText()
    {
        return "";
    }

    @Override
    public INumber getTipAmount()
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
    public String getAuxText3()
    {
        return "";
    }

    @Override
    public String getTerminalName()
    {
        return "UPOS ETF";
    }

    @Override
    public String getTokenData()
    {
        return "";
    }

    @Override
    public String getApplicationLabel()
    {
        return "";
    }

    @Override
    public String getOperatorId()
    {
        return "";
    }

    @Override
    public String getAid()
    {
        return "";
    }

    @Override
    public CardVerificationMethod getCardEntryMode()
    {
        return CardVerificationMethod.UNKNOWN;
    }

    @Override
    public String getTicketHeader()
    {
        return "";
    }

    @Override
    public String getCardReadInfo()
    {
        return "";
    }

    @Override
    public String getMerchantReceipt()
    {
        return "";
    }

    @Override
    public String getServiceCode()
    {
        return "";
    }

    @Override
    public GregorianCalendar getCardExpiry()
    {
        // Same parsing as PaymentDataAdapter but on expiryText. Example: "2511" gives 30 Nov 2025.
        // Null, short or non-numeric text gives the current date.
        try {
            // expiry is stored as YYMM; the result is the last day of that month
            String y = source.expiryText.substring(0, 2);
            String m = source.expiryText.substring(2, 4);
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
            return new GregorianCalendar();
        }
    }

    @Override
    public int getCardType()
    {
        // tipAmount is the int reported as the card type.
        return source.tipAmount;
    }

    final EftTransaction source;

    @Override
    public String getCustomerReceipt()
    {
        return "";
    }
}
