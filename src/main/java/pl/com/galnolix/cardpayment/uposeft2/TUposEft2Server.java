/*
 * Loads a native EFT adapter library and runs card sales and refunds through its native methods,
 * logging each request and outcome to two loggers. performSale and performRefund share one flow:
 * log the request, create a TransactionResponse2 for the transaction type, pass it with an
 * EftRequest and an EmvOptions to the native method, which fills the response in place, then log
 * the outcome. Any throwable is logged at SEVERE and rethrown wrapped in ServiceException7. Native
 * calls depend on the constructor having loaded the library that provides them.
 */
package pl.com.galnolix.cardpayment.uposeft2;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.Logger2;
import unnamed.ServiceException7;
import unnamed.StringUtils;

class TUposEft2Server {

  private TransactionListener listener;
    
  private final String dllDirectory;
  private final Logger2 fineLogger;
  private final Logger2 infoLogger;

  private PendingTransaction pendingTransaction = null;
  
  /**
   * The mode chooses the library file: "UposEMV" in any letter case selects eft2adapter.dll, and
   * any other value selects eft3adapter.dll. A null mode throws NullPointerException. The file
   * name is joined to the directory through StringUtils.withSeparator. Every failure of
   * System.load, errors included, becomes a ServiceException7, so callers handle a single checked
   * type.
   */
  public TUposEft2Server(String dllDirectory, String mode, Logger2 fineLogger, Logger2 infoLogger) throws ServiceException7 {
    this.dllDirectory = dllDirectory;
    this.fineLogger = fineLogger;
    this.infoLogger = infoLogger;
    String libraryName;
    if (mode.equalsIgnoreCase("UposEMV")) {
      libraryName = "eft2adapter.dll";
    } else {
      libraryName = "eft3adapter.dll";
    }
    String libraryPath = StringUtils.withSeparator(dllDirectory) + libraryName;
    try {
      System.load(libraryPath);
    } catch (Exception e) {
      throw new ServiceException7("Błąd podczas ładowania biblioteki " + libraryPath, e);
    } catch (UnsatisfiedLinkError e) {
      throw new ServiceException7("Błąd podczas ładowania biblioteki " + libraryPath, e);
    } catch (Throwable e) {
      throw new ServiceException7("Błąd typu \"throwable\" podczas ładowania biblioteki " + libraryPath, e);
    }
  }

  /**
   * Converts the amount from minor units to two decimals, so 12345 becomes 123.45. The system
   * number is zero-padded to eight digits, so 42 prints as 00000042. The same line goes to both
   * loggers, each at its own level.
   */
  private void logRequest(TransactionRequest request) {
    String amountText = TNumbersFactory.createNumber(request.getAmountMinorUnits()).divideStd(TNumbersFactory.HUNDRED, 2).toStringFormatted("0.00");
    final String line = String.format("-> Nr syst.: %08d, kwota: %s", request.getSystemNumber(), amountText);
    fineLogger.log(Level.FINE, line);
    infoLogger.log(Level.INFO, line);
  }
  
  /**
   * An approved line shows the card number, sequence, transaction number and authorization code. A
   * declined line shows the cardholder name, sequence, result code with its message, card type and
   * decline reason.
   */
  private void logResponse(TransactionResponse2 response) {
    final String line;
    if (response.isApproved()) {
      line = String.format("   OK (nr karty: %s %s, nr tran.: %d, kod aut.: %s)", 
              response.getCardNumber(), 
              response.getCardSequence(),
              response.getTransactionNumber(),
              response.getAuthorizationCode());
    } else {
      line = String.format("   Odmowa! (\"%s\", \"%s\", %s[\"%s\"], %s, %s)", 
              response.getCardholderName(),
              response.getCardSequence(),
              response.getResultCode().toString(),
              response.getResultMessage(),
              response.getCardType().toString(),
              response.getDeclineReason().toString()
      );
    }
    fineLogger.log(Level.FINE, line);
    infoLogger.log(Level.INFO, line);
  }
  
  /**
   * String.format is called with no arguments, only to produce the fixed text. The exception is
   * attached for both loggers.
   */
  private void logFailure(Throwable exception) {
    final String message = String.format("   Odmowa! Poważna awaria podczas transakcji.");
    fineLogger.log(Level.SEVERE, message, exception);
    infoLogger.log(Level.SEVERE, message, exception);
  }
  
  /**
   * The response is created before the native call and filled by it. A declined result still
   * returns normally. Only a thrown Throwable, including one raised inside logResponse, becomes
   * ServiceException7.
   */
  TransactionResponse2 performSale(TransactionRequest request) throws ServiceException7 {
    logRequest(request);
    final TransactionResponse2 response = new TransactionResponse2(request, TransactionType2.eEFTClientAPI_TT_Sale);
    try {
      sale(request,response,new EftRequest(request.getCardData(), request.getSessionNumber(), request.getSystemNumber(), request.getCurrency()),new EmvOptions());
      logResponse(response);
    } catch (Throwable exception) {
      logFailure(exception);
      throw new ServiceException7("Wyjątek w funkcji TUposEftServer.sale()", exception);
    }
    return response;
  }

  /**
   * Same flow as performSale, except that the response type is Refund and the native refund method
   * is called.
   */
  TransactionResponse2 performRefund(TransactionRequest request) throws ServiceException7 {
    logRequest(request);
    final TransactionResponse2 response = new TransactionResponse2(request, TransactionType2.eEFTClientAPI_TT_Refund);
    try {
      refund(request,response,new EftRequest(request.getCardData(), request.getSessionNumber(), request.getSystemNumber(), request.getCurrency()),new EmvOptions());
      logResponse(response);
    } catch (Throwable exception) {
      logFailure(exception);
      throw new ServiceException7("Wyjątek w funkcji TUposEftServer.refund()", exception);
    }
    return response;
  }

  /**
   * Only stored; no method here reads it.
   */
  void setListener(TransactionListener listener) {
    this.listener = listener;
  }
  
  // Implemented in the EFT adapter library loaded in the constructor.
  private native void sale(TransactionRequest request, TransactionResponse2 response, EftRequest eftRequest, EmvOptions emvOptions);

  /**
   * Takes the same arguments as sale and fills the response in place the same way.
   */
  private native void refund(TransactionRequest request, TransactionResponse2 response, EftRequest eftRequest, EmvOptions emvOptions);
}
