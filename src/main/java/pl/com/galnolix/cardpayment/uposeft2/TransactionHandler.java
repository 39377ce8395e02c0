package pl.com.galnolix.cardpayment.uposeft2;

import pl.com.galnolix.cardpayment.uposeft.CardholderVerification;

import unnamed.FiscalException3;
import unnamed.PaymentUi;
import unnamed.ServiceException7;
import unnamed.StringUtils;
import unnamed.TransactionData;
import unnamed.TransactionHandler2;

class TransactionHandler implements TransactionHandler2,TransactionListener {
  
  private final PaymentUi ui;
  private final UposEft2Terminal terminal;
  private final boolean printFirstPinReceipt;
  private final String hostIp;
  private final int timeoutSeconds;
  private final boolean showCutWindow;
  
  private boolean reversalRequested = false;
  private CardholderVerification pinMethod = CardholderVerification.eEFTClientAPI_CHV_PIN;
  private PendingTransaction lastPendingTransaction = null;
  
  /**
   * Configuration is read once per handler. Registering as the listener replaces any handler
   * registered earlier on the same shared server.
   */
  public TransactionHandler(UposEft2Terminal terminal, PaymentUi ui) {
    this.ui = ui;
    this.terminal = terminal;
    printFirstPinReceipt = terminal.configuration.getBooleanOr("PrintFirstPINReceipt", true);
    hostIp = terminal.configuration.getStringOr("HostIP", "127.0.0.1");
    timeoutSeconds = terminal.configuration.getIntOr("Timeout", 60);
    showCutWindow = terminal.configuration.getBooleanOr("ShowCutWindow", false);
    terminal.server.setListener(this);
  }

  @Override
  public void runTransaction(TransactionData transactionData) {
    TransactionResponse2 record = null;
    ui.beginOperation();
    ui.showMessage("Czekaj...");
    try {
      try {
        // The flag is reset before each transaction. Nothing shown sets it to true, so
        // printReversalReceipt is only reached if something else sets it.
        reversalRequested = false;
        switch (transactionData.getOperation()) {
          case CPD_Sale:
            record = terminal.server.performSale(new TransactionRequest(transactionData,hostIp,timeoutSeconds));
            break;
          case CPD_Refund:
            record = terminal.server.performRefund(new TransactionRequest(transactionData,hostIp,timeoutSeconds));
            break;
          default:
            // With assertions disabled, an unknown operation returns immediately. The finally
            // block still marks the data finished and shows the failure screen.
            assert false : "Nieznany kierunek transakcji";
            return;
        }
      } catch (ServiceException7 exception) {
        ui.showMessage("Spróbuj jeszcze raz.\n" + exception.getMessage());
        transactionData.setSuccess(false);
        transactionData.setReceiptText("");
        transactionData.setErrorMessage(exception.getMessage());
        return;
      }
      if (record.isApproved()) {
        transactionData.setSuccess(true);
        transactionData.setReceiptText(record.getCardSequence());
        transactionData.setErrorMessage("");

        ui.showMessage("Trwa wydruk...");

        try {
          // PIN-verified methods print a PIN receipt. Signature methods and any unlisted method
          // print a signature receipt.
          switch (record.getPinMethod()) {
            case eEFTClientAPI_CHV_PIN:
            case eEFTClientAPI_CHV_PIN_Identity: 
            case eEFTClientAPI_CHV_PIN_Signature:
            case eEFTClientAPI_CHV_PIN_Signature_Identity:
              terminal.receiptPrinter.addTransaction(record.toRecord(), false);
              break;
            case eEFTClientAPI_CHV_Signature:
            case eEFTClientAPI_CHV_Signature_Identity:
              terminal.receiptPrinter.updateTransaction(record.toRecord(), false);
              break;
            default:
              terminal.receiptPrinter.updateTransaction(record.toRecord(), false);
              break;
          }
        } catch (FiscalException3 exception) {
          ui.logError("Transakcja UDANA! Pieniądze z konta pobrane. Nie udało się tylko wydruk potwierdzenia z powodu problemu z drukarką.", exception);
        }

      } else {
        transactionData.setSuccess(false);
        transactionData.setReceiptText("");
        ui.showMessage("Błąd. Trwa wydruk...");
        try {
          // Any open fiscal document is closed before the decline receipts are printed. A failure
          // here is ignored so the receipts can still be attempted.
          terminal.receiptPrinter.printText(false, false, "");
        } catch (FiscalException3 exception) {
        }
        // A non-success result code means the adapter call failed, so its message is used as the
        // receipt text. A success code with approved false means the host declined, so the host's
        // receipt text is used instead.
        if (record.getResultCode() != ReturnCode.eEFTClientAPI_RC_Success) {
          transactionData.setErrorMessage(record.getResultMessage());
          try {
            if (reversalRequested) {
              printReversalReceipt(record);
            }
            return;
          } catch (FiscalException3 exception) {
            ui.logError("Transakcja nieudana.", exception);
          }
        } else {
          transactionData.setErrorMessage(record.getReceiptText());
          try {
            // A positive transaction number selects the split printout. Both paths currently print
            // the same sequence.
            if (record.getTransactionNumber() > 0) {
              printSplitReceipt(record);
            } else {
              printSingleReceipt(record);
            }
            return;
          } catch (FiscalException3 exception) {
            ui.logError("Transakcja przerwana.", exception);
          }
        }
      }
    } finally {
      transactionData.setFinished(true);
      if (transactionData.isCompleted()){
        ui.showMessage("Zrealizowano");
        StringUtils.pause(1000);
        ui.showSuccess();
      } else {
        ui.showMessage("Nie zrealizowano transakcji !!!\n" + transactionData.getErrorMessage() );
        ui.showFailure();
      }
    }
  }  

  /**
   * The first copy goes to the receipt printer, or to the slip printer when PrintFirstPINReceipt
   * is false. The second copy always goes to the receipt printer. The 1.5 s pause separates two
   * printouts on the same device.
   */
  private void printSingleReceipt(TransactionResponse2 response) throws FiscalException3 {
    if (printFirstPinReceipt) {
      terminal.receiptPrinter.cancelTransaction(response.toRecord(), true);
      StringUtils.pause(1500);
    } else {
      terminal.slipPrinter.cancelTransaction(response.toRecord(), true);
    }
    terminal.receiptPrinter.cancelTransaction(response.toRecord(), false);
  }
  
  private void printSplitReceipt(TransactionResponse2 response) throws FiscalException3 {
    if (printFirstPinReceipt) {
      terminal.receiptPrinter.cancelTransaction(response.toRecord(), true);
      StringUtils.pause(1500);
    } else {
      terminal.slipPrinter.cancelTransaction(response.toRecord(), true);
    }
    terminal.receiptPrinter.cancelTransaction(response.toRecord(), false);
  }
   
  private void printReversalReceipt(TransactionResponse2 response) throws FiscalException3 {
    if (printFirstPinReceipt) {
      terminal.receiptPrinter.closeTransaction(response.toRecord(), true);
      StringUtils.pause(1500);
    } else {
      terminal.slipPrinter.closeTransaction(response.toRecord(), true);
    }
    terminal.receiptPrinter.closeTransaction(response.toRecord(), false);
  }

  @Override
  public boolean isAsynchronous() {
    return terminal.isAsynchronous();
  }
}
