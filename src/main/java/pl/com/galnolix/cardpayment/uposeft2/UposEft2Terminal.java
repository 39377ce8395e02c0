/*
 * Card reader that owns one TUposEft2Server and creates a TransactionHandler for each payment UI.
 * The constructor reads the library directory from the DllPath setting and creates the server
 * before storing the printers, configuration and loggers, so a failed library load aborts
 * construction. The capability queries return fixed values: available, not offline, no reversal,
 * no split, and synchronous.
 */
package pl.com.galnolix.cardpayment.uposeft2;

import unnamed.CardReader2;
import unnamed.ExtendedFiscalPrinter;
import unnamed.FiscalPrinter2;
import unnamed.LoggerFactory;
import unnamed.Logger2;
import unnamed.PaymentUi;
import unnamed.SectionParams;
import unnamed.ServiceException7;
import unnamed.TransactionHandler2;

class UposEft2Terminal implements CardReader2 {

  final FiscalPrinter2 receiptPrinter;
  final ExtendedFiscalPrinter slipPrinter;
  final SectionParams configuration;
  final TUposEft2Server server;
  final Logger2 fineLogger;
  final Logger2 infoLogger;
  final String deviceName;
   
  /**
   * The device name doubles as the server's mode and so selects the library. DllPath defaults to
   * an empty string. The server receives the parent loggers, while this object keeps children
   * created under the name "EMV".
   */
  UposEft2Terminal(String deviceName,
          FiscalPrinter2 receiptPrinter,
          ExtendedFiscalPrinter slipPrinter, 
          SectionParams configuration,
          Logger2 fineLogger,
          Logger2 infoLogger) throws ServiceException7 
  {
    this.deviceName = deviceName;
    String dllPath = configuration.getStringOr("DllPath", "");
    server = new TUposEft2Server(dllPath, deviceName, fineLogger, infoLogger);
    this.receiptPrinter = receiptPrinter;
    this.slipPrinter = slipPrinter;
    this.configuration = configuration;
    this.fineLogger = LoggerFactory.createChildLogger("EMV", fineLogger);
    this.infoLogger = LoggerFactory.createChildLogger("EMV", infoLogger);
  }

  @Override
  public TransactionHandler2 createHandler(PaymentUi ui) {
    // Returns a new handler on every call, each given this terminal.
    return new TransactionHandler(this,ui);
  }

  /**
   * Does nothing; the server and the loaded library stay in place.
   */
  @Override
  public void close() {
    
  }
 
  @Override
  public boolean isAvailable() {
    return true; //WARNING!!!  dorobić sprawdzanie !!!!!!!!!!!!!!
  }

  @Override
  public boolean isOffline() {
    return false;
  }

  @Override
  public String getDescription() {
    // Recognizes "UposEMV" and "UposEMV3" in any letter case, each with its own description. Any
    // other name gets a fallback text.
    if (deviceName.equalsIgnoreCase("UposEMV")) {
      return "EuroKARTA II (wer. 8.0.0.0)"; 
    } else {
      if (deviceName.equalsIgnoreCase("UposEMV3")) {
        return "EuroKARTA II (wer. 9.2.0.0)";
      } else {
        return "UPOS, ale jaki???";
      }
    }
  }
  
  @Override
  public String getName() {
    return deviceName;
  }

  public boolean supportsReversal() {
    return false;
  }

  @Override
  public boolean isAsynchronous() {
    return false;
  }

  public boolean supportsSplit() {
    return false;
  }
}
