/*
 * Closes a receipt like the parent printer, but waits up to 60 s for the footer end and sends
 * payments of type 2 through a blocking read of the printer's reply. createReport configures the
 * cashier name and optional barcode, then prints the discount, payment and currency lines, NIP
 * lines and the transaction end, and prints the footer only when something was paid. A
 * ReceiptHandledException triggers a best-effort prncancel and is rethrown. sendAndAwaitPayment
 * raises the port timeout to two minutes, collects one frame, asks the listener whether to keep
 * waiting when a read fails, and restores the old timeout.
 */
package unnamed;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;

class PosnetCombo101PaymentPrinter extends PosnetCombo101Printer {


  PosnetCombo101PaymentPrinter(SectionParams driverSettings, SectionParams portSettings, Logger2 logger, ISerialPort serialPort) {
    super(driverSettings, portSettings, logger, serialPort);

  }

  @Override
  public PrintResult createReport(Receipt15 receipt, INumber amountPayed, Discount3 discount, Payment4[] payments,
            ReceiptExtra[] extraLines)
          throws ReceiptHandledException {

    // A transaction flagged enabled by openDocument has already printed, so nothing is sent and an
    // empty result is returned.
    if (receipt != null && ((FiscalItem) receipt).enabled) {
      return PrinterFactory3.createEmptyResult();
    }
    checkTransactionOwner(receipt);

    try {
      CommandParameter barcode = null;
      String post = null;

      if (printBarcodeSystemNo) {
        String documentNumber = buildDocumentNumber(((FiscalItem) receipt).name, cashierCode, null, null);
        barcode = new CommandParameter(this, "bc", documentNumber);
      }

      String fixedCashier = formatCashierName(cashier);
      // Variables are substituted before truncation to 17 characters, so the limit applies to the
      // final text.
      fixedCashier = StringUtils.truncate(applyVariables(fixedCashier), 17);
      CommandParameter cashierName = new CommandParameter(this, "cc", fixedCashier);

      if (barcode != null) {
        sendCommand(new CommandFrame2(this, "ftrcfg", cashierName, barcode));
      } else {
        sendCommand(new CommandFrame2(this, "ftrcfg", cashierName));
      }

      printDocumentDiscount(discount);
      INumber totalSum = printPaymentLines(payments);
      totalSum = totalSum.add(printCurrencyPayments(payments));
      printNipLines(extraLines);
      // A zero amountPayed is passed as true here and also skips the footer and trftrend below.
      printTransactionEnd(totalSum, amountPayed.isZero());  //zakonczenie dokument
      if (!amountPayed.isZero()) {
        printItemEnds();
        printFooterLines(extraLines);
        sendCommandWithTimeout(new CommandFrame2(this, "trftrend"), 60000);
      }
    } catch (ReceiptHandledException e) {
      // Errors from the cancel are swallowed so that the original exception is the one rethrown.
      try {
        sendCommand(new CommandFrame2(this, "prncancel"));
      } catch (Exception exception) {
        ;
      }
      throw e;
    }

    logMessage("", Messages.getBundle().getString("TFiscalPrinterCombo101.###_Zakonczono_poprawnie"), 0);
    currentTransaction = null;
    try {
      // The receipt is complete at this point, so a failure while printing marketing text is
      // ignored.
      printMarketingText(extraLines);
    } catch (Exception e) {
      ;
    }

    return PrinterFactory3.createEmptyResult();
  }

  @Override
  protected void printPaymentLine(int paymentType, INumber paidAmount, String anyText)
          throws ReceiptHandledException {

    CommandParameter type = new CommandParameter(this, "ty", paymentType);
    CommandParameter amount = new CommandParameter(this, "wa", StringUtils.formatAmount(paidAmount, 2));
    CommandParameter label = new CommandParameter(this, "na", applyVariables(StringUtils.truncate(anyText, 25)));

    CommandFrame2 cmd = new CommandFrame2(this, "trpayment", type, amount, label);
    // Only type 2 waits for the printer's reply with the long timeout; other types use
    // sendCommand.
    if (paymentType == 2) {
      sendAndAwaitPayment(cmd);
    } else {
      sendCommand(cmd);
    }
  }

  protected ResponseFrame sendAndAwaitPayment(CommandFrame2 cmd)
          throws ReceiptHandledException {
    openPort();

    // Two minutes, 120000 ms; the previous timeout is restored in finally whatever happens.
    int timeout = 2 * 60 * 1000;

    int prevTimeout = serialPort.getTimeout();
    serialPort.setTimeout(timeout);
    try {

      logMessage("PC:", cmd.toString(), 0);
      serialPort.writeBytes(cmd.toBytes(), true);

      byte cbt = 0;
      StringBuilder response = new StringBuilder();
      do {
        try {
          cbt = serialPort.readByte();
          // A read that delivers no bytes counts as no answer from the printer.
          if (serialPort.getBytesReceived() == 0) {
            logMessage("DF:", response.toString(), 0);
            logMessage("DF:", Messages.getBundle().getString("TFiscalPrinterCombo101.Drukarka_nie_odpowiada"), 0);
            throw new PrinterProtocolException(this, ProtocolErrorCode.PROTO_99_UNKNOWN);
          }

        } catch (Exception e) {
          // Any failure of the read, including the empty-read exception above, asks the listener.
          // On yes, continue re-tests the loop with the previous byte, which is never 3 here, so
          // reading resumes. On no, the exception goes to the outer handlers.
          if (listener.confirm("Brak potwierdzenia zakończenia płatności kartą. Czekać dalej?")) {
            logMessage("DF:", "Wydłużono oczekiwanie na odpowiedź", 0);
            continue;
          } else {
            throw e;
          }
        }
        // Byte 2 restarts the buffer and byte 3 ends the loop; both are kept in the text decoded
        // into the ResponseFrame.
        if (cbt == 2) {
          response.setLength(0);
        }
        response.append((char) cbt);
      } while (cbt != 3);

      return new ResponseFrame(this, StringUtils.decodeResponse(response.toString()));

    } catch (PrinterProtocolException ppe) {
      throw new ReceiptHandledException("Brak potwierdzenia płatności kartą!", ppe.getErrorInfo());
    } catch (ESerialPortException spe) {
      throw new ReceiptHandledException("Brak potwierdzenia płatności kartą!", spe);
    } catch (FiscalPrinterException fpe) {
      // Codes 0x09CA and 0x080E also send prncancel; 0x07AA gets the rejection message, and any
      // other code gets the general command error.
      if (fpe.getCode() == 0x09CA || fpe.getCode() == 0x080E) {
        sendCommand(new CommandFrame2(this, "prncancel"));
      }

      if (fpe.getCode() == 0x07AA) {
        throw new ReceiptHandledException("Płatność kartą odrzucona", fpe.getErrorInfo());
      } else {
        throw new ReceiptHandledException(Messages.getBundle().getString("TFiscalPrinterCombo101.Blad_wykonania_rozkazu_na_drukarce"), fpe.getErrorInfo(), fpe);
      }
    } finally {
      serialPort.setTimeout(prevTimeout);
    }
  }
}
