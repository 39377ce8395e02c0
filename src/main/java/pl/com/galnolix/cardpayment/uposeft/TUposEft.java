/*
 * Drives the card terminal through a native library. The constructor loads EFTAdapter.dll from the
 * given directory. startSale and startRefund pass a request, a prefilled EftTransaction, an empty
 * SaleReceiptData and a ResponseHandler to the native sale or refund method. Each operation logs
 * the request and then either the result or the failure, and any Throwable is rethrown as
 * ServiceException7. The day report always throws.
 */
package pl.com.galnolix.cardpayment.uposeft;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.XmlExporterProvider;
import unnamed.ServiceException7;
import unnamed.FiscalPrinter2;
import unnamed.Logger2;

class TUposEft implements PaymentTerminal
{
    TerminalCallback listener;

    private final String libraryDirectory;
    private final Logger2 logger;
    @SuppressWarnings("unused")
    private SessionToken sessionToken = null;

    /**
     * Konstruktor.
     * @param libraryDirectory katalog z biblioteką EFTAdapter.dll
     * @param logger rejestrator zdarzen
     */
    public TUposEft(String libraryDirectory, Logger2 logger) throws ServiceException7
    {
        this.libraryDirectory = libraryDirectory;
        this.logger = logger;

        // Joined with a backslash, so the directory should have no trailing separator; "C:\eft"
        // gives "C:\eft\EFTAdapter.dll".
        String libraryPath = libraryDirectory+"\\EFTAdapter.dll";
        try
        {
            // The library must load before the native sale and refund methods can run; a failed
            // load throws from the constructor, so no instance is left without it.
            System.load(libraryPath);
        }
        catch (Exception ex)
        {
            throw new ServiceException7("Błąd podczas ładowania biblioteki "+libraryPath, ex);
        }
        catch (UnsatisfiedLinkError err)
        {
            // UnsatisfiedLinkError is an Error, not an Exception, so the clause above cannot catch
            // it; a missing file or an incompatible library ends here.
            throw new ServiceException7("Błąd podczas ładowania biblioteki "+libraryPath, err);
        }
        catch (Throwable th)
        {
            // Catches every remaining Error, so any failure of System.load reaches the caller as
            // ServiceException7.
            throw new ServiceException7("Błąd typu \"throwable\" podczas ładowania biblioteki "+libraryPath, th);
        }
    }

    @Override
    public void setListener(TerminalCallback listener)
    {
        this.listener = listener;
    }

    private void logRequest(TransactionRequest request)
    {
        // Converts cents to a two-decimal amount for the log: 1250 cents divided by HUNDRED gives
        // "12.50".
        String amount = TNumbersFactory.createNumber(request.getAmountCents()).divideStd(TNumbersFactory.HUNDRED, 2).toStringFormatted("0.00");
        // The system number is zero-padded to eight digits, so 42 is logged as 00000042.
        String message = String.format("-> Nr syst.: %08d, kwota: %s", request.getSystemNumber(), amount);
        logger.log(Level.INFO, message);
    }

    private void logResponse(TransactionResult response)
    {
        String text = "";
        String message;
        
        if (response.isApproved())
            message = String.format("   OK (nr karty: %s %s, nr tran.: %d, kod aut.: %s)", response.getCardNumber(), response.getCardExpiry(), response.getTransactionNumber(), response.getAuthCode());
        else
            message = String.format("   Odmowa! (\"%s\", \"%s\", %s[\"%s\"], %s, %s)", response.getDeclineReason(), response.getCardExpiry(), response.getResultCode().toString(), response.getErrorText(), response.getNrrType().toString(), response.getCardType().toString());

        logger.log(Level.INFO, message);
    }

    private void logFailure(Throwable e)
    {
        String message = String.format("   Odmowa! Poważna awaria podczas transakcji.");
        logger.log(Level.SEVERE, message, e);
    }

    @Override
    public TransactionResult startSale(TransactionRequest request) throws ServiceException7
    {
        logRequest(request);
        EftTransaction eftTransaction = new EftTransaction(this, TransactionType2.eEFTClientAPI_TT_Sale);

        try
        {
            // System number, batch number, reference and card type are placed on the
            // EftTransaction before the native call, which receives that same object as its
            // response argument.
            eftTransaction.setResultCodeOverride(request.getSystemNumber());
            eftTransaction.setStatusOverride(request.getBatchNumber());
            eftTransaction.setErrorText(request.getReference());
            eftTransaction.setReceiptData(request.getCardType());

            sale(new EftRequest(this, request), eftTransaction, new SaleReceiptData(this), new ResponseHandler(this));

            logResponse(eftTransaction);
            return eftTransaction;
        }
        catch (Throwable ex)
        {
            // Catching Throwable means errors from native code are logged at SEVERE and wrapped
            // too; a ServiceException7 raised inside is wrapped again rather than passed through.
            logFailure(ex);
            throw new ServiceException7("Wyjątek w funkcji TUposEftServer.sale()", ex);
        }
    }
    private native void sale(EftRequest request, EftTransaction response, SaleReceiptData receipt, ResponseHandler callback);

    @Override
    public TransactionResult startRefund(TransactionRequest request) throws ServiceException7
    {
        logRequest(request);
        EftTransaction eftTransaction = new EftTransaction(this, TransactionType2.eEFTClientAPI_TT_Refund);

        try
        {
            eftTransaction.setResultCodeOverride(request.getSystemNumber());
            eftTransaction.setStatusOverride(request.getBatchNumber());
            eftTransaction.setErrorText(request.getReference());
            eftTransaction.setReceiptData(request.getCardType());

            // Same sequence as startSale, using the native refund method and the refund
            // transaction type.
            refund(new EftRequest(this, request), eftTransaction, new SaleReceiptData(this), new ResponseHandler(this));

            logResponse(eftTransaction);
            return eftTransaction;
        }
        catch (Throwable ex)
        {
            logFailure(ex);
            throw new ServiceException7("Wyjątek w funkcji TUposEftServer.refund()", ex);
        }
    }
    private native void refund(EftRequest request, EftTransaction response, SaleReceiptData receipt, ResponseHandler callback);

    @Override
    public void dayReport(FiscalPrinter2 printer, XmlExporterProvider clientConfig) throws ServiceException7
    {
        // Always throws, so a CPD_DayReport run against this terminal ends in the handler's
        // failure path.
        throw new ServiceException7("Operacja nie jest wspierana!");
    }
}
