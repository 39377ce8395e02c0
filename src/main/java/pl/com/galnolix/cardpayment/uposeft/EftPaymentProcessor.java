/*
 * Simulates a card terminal. A sale or refund copies the request's amount, numbers and reference
 * into instance fields, then waits 1.5 seconds. A random draw then sends an occasional transaction
 * through an online-authorization prompt on the listener. Unless that prompt is refused, the
 * processor asks the listener to print a receipt and then to confirm the signature, and that
 * answer decides approval. The objects it returns or hands out (InterruptedResult,
 * SignatureMethodProvider, HelpDeskInfo and their adapters) keep a reference to this processor and
 * read its fields when queried, so they show the latest transaction, not a snapshot. dayReport
 * prints a fixed six-entry daily report on a fiscal printer.
 */
package pl.com.galnolix.cardpayment.uposeft;

import java.util.Random;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.Company;
import unnamed.ReportTransactionEntry;
import unnamed.DailyReport4;
import unnamed.DateFactory;
import unnamed.FiscalException3;
import unnamed.FiscalPrinter2;
import unnamed.ServiceException7;
import unnamed.XmlExporterProvider;

/**
 * One instance holds the state of one transaction at a time, and starting another overwrites the
 * fields that earlier result objects still read.
 */
class EftPaymentProcessor implements PaymentTerminal
{
    /**
     * Fixed to signature, so processTransaction always takes the confirmSignature branch, and
     * SignatureMethodProvider and InterruptedResult report this method.
     */
    static final CardholderVerification defaultVerificationMethod
        = CardholderVerification.eEFTClientAPI_CHV_Signature;

    /**
     * Every InterruptedResult reports this code, whether or not the transaction was approved;
     * approval is carried only by isApproved.
     */
    static final ReturnCode defaultResult
        = ReturnCode.eEFTClientAPI_RC_Success;

    @Override
    public void setListener(TerminalCallback listener)
    {
        // Must be set before startSale or startRefund, because every transaction calls the
        // listener: either authorizeOnline or printReceipt. A null listener gives a
        // NullPointerException.
        this.listener = listener;
    }

    public void setAmount(INumber amount, boolean cashback)
    {
        // Read by the receipt adapters: amount becomes their getExchangeRate value (ZERO while
        // null), and cashback switches their cashback, markup, commission, DCC and currency
        // getters to fixed values. Neither is reset by startSale or startRefund, so both carry
        // over until set again.
        this.amount = amount;
        this.cashback = cashback;
    }

    @Override
    public TransactionResult startSale(TransactionRequest request)
    {
        // The type is set before processing because the adapters read it while the receipt is
        // printed: sale maps to "S", and the refund set by startRefund maps to "R".
        transactionType = TransactionType2.eEFTClientAPI_TT_Sale;
        return processTransaction(request);
    }

    @Override
    public TransactionResult startRefund(TransactionRequest request)
    {
        transactionType = TransactionType2.eEFTClientAPI_TT_Refund;
        return processTransaction(request);
    }

    @Override
    public void dayReport(FiscalPrinter2 printer, XmlExporterProvider exporterProvider)
        throws ServiceException7
    {
        // Store and terminal identifiers are fixed, and the receipt range 120 to 125 matches the
        // transaction numbers of the six entries added below; each entry is dated with the current
        // time.
        DailyReport4 rep = new DailyReport4(exporterProvider);
        rep.setTime(DateFactory.now());
        rep.setStoreID("210987654321");
        rep.setTerminalID("123456789012");
        rep.setReceiptNumberBegin("120");
        rep.setReceiptNumberEnd("125");
        ReportTransactionEntry t1 = new ReportTransactionEntry();
        t1.setAmount(TNumbersFactory.createNumber("12.49"));
        t1.setAuthorizationCode("123");
        t1.setAuthorizationMethod("R");
        t1.setCardName("VISA");
        t1.setCardNumber("**********123");
        t1.setCardReadMethod("C");
        t1.setCashBack(TNumbersFactory.ZERO);
        t1.setDccAmount(TNumbersFactory.ZERO);
        t1.setCurrencyName("");
        t1.setDate(DateFactory.now());
        t1.setTransactionNumber("120");
        t1.setType(unnamed.TransactionType2.SALE);
        rep.addTransaction(t1);

        ReportTransactionEntry t2 = new ReportTransactionEntry();
        t2.setAmount(TNumbersFactory.createNumber("1099.99"));
        t2.setAuthorizationCode("781923");
        t2.setAuthorizationMethod("R");
        t2.setCardName("MASTERCARD");
        t2.setCardNumber("**********879");
        t2.setCardReadMethod("C");
        t2.setCashBack(TNumbersFactory.ZERO);
        // Entry 121 is the only one with a non-zero DCC amount and a currency name; the others
        // leave the currency empty and the DCC amount at zero.
        t2.setDccAmount(TNumbersFactory.createNumber("260.05"));
        t2.setCurrencyName("EUR");
        t2.setDate(DateFactory.now());
        t2.setTransactionNumber("121");
        t2.setType(unnamed.TransactionType2.SALE);
        rep.addTransaction(t2);

        ReportTransactionEntry t3 = new ReportTransactionEntry();
        t3.setAmount(TNumbersFactory.createNumber("2.19"));
        t3.setAuthorizationCode("2345343");
        t3.setAuthorizationMethod("C");
        t3.setCardName("MASTERCARD");
        t3.setCardNumber("**********123");
        t3.setCardReadMethod("@");
        t3.setCashBack(TNumbersFactory.ZERO);
        t3.setDccAmount(TNumbersFactory.ZERO);
        t3.setCurrencyName("");
        t3.setDate(DateFactory.now());
        t3.setTransactionNumber("122");
        // Entry 122 is a sale cancellation and entry 125 a refund; all other entries are sales.
        t3.setType(unnamed.TransactionType2.SALE_CANCEL);
        rep.addTransaction(t3);

        ReportTransactionEntry t4 = new ReportTransactionEntry();
        t4.setAmount(TNumbersFactory.createNumber("187.59"));
        t4.setAuthorizationCode("9278933");
        t4.setAuthorizationMethod("R");
        t4.setCardName("MASTERCARD");
        t4.setCardNumber("**********123");
        t4.setCardReadMethod("C");
        // Entry 123 is the only entry with a non-zero cashback.
        t4.setCashBack(TNumbersFactory.createNumber("20.00"));
        t4.setDccAmount(TNumbersFactory.ZERO);
        t4.setCurrencyName("");
        t4.setDate(DateFactory.now());
        t4.setTransactionNumber("123");
        t4.setType(unnamed.TransactionType2.SALE);
        rep.addTransaction(t4);

        ReportTransactionEntry t5 = new ReportTransactionEntry();
        t5.setAmount(TNumbersFactory.createNumber("14.50"));
        t5.setAuthorizationCode("847123");
        t5.setAuthorizationMethod("C");
        t5.setCardName("VISA");
        t5.setCardNumber("**********678");
        t5.setCardReadMethod("S");
        t5.setCashBack(TNumbersFactory.ZERO);
        t5.setDccAmount(TNumbersFactory.ZERO);
        t5.setCurrencyName("");
        t5.setDate(DateFactory.now());
        t5.setTransactionNumber("124");
        t5.setType(unnamed.TransactionType2.SALE);
        rep.addTransaction(t5);

        ReportTransactionEntry t6 = new ReportTransactionEntry();
        t6.setAmount(TNumbersFactory.createNumber("14.50"));
        t6.setAuthorizationCode("847124");
        t6.setAuthorizationMethod("C");
        t6.setCardName("VISA");
        t6.setCardNumber("**********678");
        t6.setCardReadMethod("S");
        t6.setCashBack(TNumbersFactory.ZERO);
        t6.setDccAmount(TNumbersFactory.ZERO);
        t6.setCurrencyName("");
        t6.setDate(DateFactory.now());
        t6.setTransactionNumber("125");
        t6.setType(unnamed.TransactionType2.REFUND);
        rep.addTransaction(t6);
        try {
            // An empty text line is printed before the report view. A FiscalException3 from either
            // call is rethrown as ServiceException7 built from its localized message alone, so the
            // exception object itself is not attached.
            printer.printText(false, false, "");
            printer.printOrder(rep.getView(), unnamed.ReceiptType2.UNKNOWN);
        } catch (FiscalException3 ex) {
            throw new ServiceException7(ex.getLocalizedMessage());
        }

    }

    /**
     * The outcome flags are reset first so a previous transaction's result cannot leak in. The
     * request values are then copied into fields that the result and receipt adapters read later.
     */
    private TransactionResult processTransaction(TransactionRequest request)
    {
        declined = false;
        approved = false;
        amountCents = request.getAmountCents();
        stanNumber = request.getSystemNumber();
        batchNumber = request.getBatchNumber();
        merchantReference = request.getReference();
        receiptData = request.getCardType();
        try {
            // Blocks the calling thread for 1.5 s; an interruption only ends the wait early, and
            // processing continues.
            Thread.sleep(1500L);
        } catch (InterruptedException ei) {
        }
        // roughly one in a hundred simulated transactions requires a call-center authorization
        int r = new Random().nextInt() % 100;
        // nextInt can be negative, so the remainder lies in -99..99 and is folded into 0..99. For
        // example, -1234 % 100 = -34 becomes 34. Negating cannot overflow because the magnitude is
        // below 100.
        if (r < 0) {
            r *= -1;
        }
        // 000 is an octal literal equal to 0, so only a remainder of exactly 0 triggers the
        // prompt; for example, nextInt 1500 gives 0.
        declined = (r == 000);
        if (declined) {
            AuthorizationPrompt permission = new HelpDeskInfo(this);
            // The prompt built from this processor always says a call center is required.
            ConfirmationResult decision = listener.authorizeOnline(permission);
            // A confirmed decision lets the transaction go on; an unconfirmed one keeps it declined.
            declined = !decision.isConfirmed();
        }
        if (!declined) {
            // The receipt is printed before the signature is confirmed, so a refused signature
            // still follows a printed receipt and ends with approved false.
            listener.printReceipt(new SignatureMethodProvider(this));
            if (defaultVerificationMethod == CardholderVerification.eEFTClientAPI_CHV_Signature) {
                approved = listener.confirmSignature();
            } else {
                approved = true;
            }
        } else {
            approved = false;
        }
        // A new InterruptedResult is returned on every path, declined or not, and it reads
        // approved from this object when asked.
        return new InterruptedResult(this);
    }

    private TerminalCallback listener;
    /**
     * These are copied from the request on each transaction and served by the receipt adapters as
     * amount in cents, STAN, batch number and merchant ID.
     */
    int amountCents = 0;
    int stanNumber = 0;
    int batchNumber = 0;
    String merchantReference = "";
    Company receiptData = null;
    /**
     * approved is the only outcome the returned result exposes; declined stays private and only
     * steers processTransaction.
     */
    boolean approved = false;
    private boolean declined = false;
    INumber amount = null;
    boolean cashback = false;

    TransactionType2 transactionType = null;
}
