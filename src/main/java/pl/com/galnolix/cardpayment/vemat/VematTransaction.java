/*
 * Runs one card payment against a Vemat device: runTransaction reports progress through the
 * PaymentUi and records the outcome in TransactionData, while processPayment drives the native
 * calls. The device sequence opens a session with retries, waits for a card, reads credit, number
 * and expiry, optionally rejects an expired card, checks the balance, deducts the amount and
 * re-reads the card. Every VpayException becomes a ServiceException7, which runTransaction turns
 * into a failed result, and the session is closed in finally. Settings come from the shared
 * VematCardReader, and the device field is replaced on every payment.
 */
package pl.com.galnolix.cardpayment.vemat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.PaymentUi;
import unnamed.ServiceException7;
import unnamed.StringUtils;
import unnamed.TransactionData;
import unnamed.TransactionHandler2;

class VematTransaction implements TransactionHandler2
{
   private final PaymentUi callback;
   private final VematCardReader reader;
   private TVeamtVpayNative device;
   /**
    * This is the pause between retries, and it is also the step added to the elapsed card-wait
    * time.
    */
   private int retryDelayMs = 500;

   VematTransaction(PaymentUi ui, VematCardReader reader)
   {
      this.callback = ui;
      this.reader = reader;
   }

   @Override
   public void runTransaction(TransactionData data)
   {
      callback.beginOperation();
      callback.showMessage("Komunikacja z czytnikiem...");
      try
      {
         reader.log.log(Level.INFO, String.format("-> Rozpoczęcie transakcji na kwotę %szł"
           , data.getAmount().toStringFormatted("0.00")));
         callback.readInput("");
         processPayment(data.getAmount());
         reader.log.log(Level.INFO, String.format("<- Zakończono transakcję"));
         // This point is reached only when processPayment returned without throwing, which happens
         // only after UpdateCredit succeeded.
         data.setSuccess(true);
         data.setFinished(true);
         data.setErrorMessage("");
         data.setReceiptText("");
         callback.showMessage("Transakcja zaakceptowana.");
         StringUtils.sleep(1500);
         callback.showSuccess();
      }
      catch (ServiceException7 e)
      {
         reader.log.log(Level.WARNING, "<- " + e.getMessage());
         data.setSuccess(false);
         data.setFinished(true);
         data.setErrorMessage(e.getMessage());
         data.setReceiptText("");
         callback.showMessage(e.getMessage());
         callback.showFailure();
      }
   }

   private void processPayment(INumber value) throws ServiceException7
   {
      try
      {
         callback.showMessage("Operacja na kwotę " + value.toStringFormatted("0.00") + "zł w toku...");
         // Each payment builds a fresh wrapper, which repeats the OS check and the library load; a
         // failure there is a VpayException caught below.
         device = new TVeamtVpayNative(reader.dllPath);
         boolean sessionRetry = true;
         reader.log.log(Level.FINE, String.format("-> OpenSession"));
         // Retries happen only on error code 2. Because retry counts 0 to 4, the fifth failed
         // attempt throws, and each failure first sleeps, about 2.5 s in total at the default
         // delay.
         for (int retry = 0; sessionRetry; retry++)
         {
            try
            {
               device.OpenSession(reader.port, reader.baudRate);
               sessionRetry = false;
            }
            catch (VpayException e)
            {
               // VpayException describes code 2 as a connection failure; any other code aborts at
               // once.
               if (device.GetErrorCode() == 2)
               {
                  reader.log.log(Level.WARNING, String.format("    problem z połączeniem, ponowna próba"));
                  StringUtils.sleep(retryDelayMs);
                  if (retry >= 4)
                  {
                     reader.log.log(Level.SEVERE, String.format("Nie udało się nawiazać połączenia z urządzeniem"));
                     // The message is wrapped again, and text that is not a number passes through
                     // describeCode unchanged.
                     throw new VpayException(e.getMessage());
                  }
               }
               else
               {
                  reader.log.log(Level.SEVERE, String.format("Nie udało się nawiazać połączenia z urządzeniem"));
                  throw new VpayException(e.getMessage());
               }
            }
         }
         reader.log.log(Level.FINE, String.format("<- OpenSession"));

         callback.showMessage("Oczekiwanie na odczyt karty...");
         boolean readRetry = true;
         int elapsedTime = 0;
         reader.log.log(Level.FINE, String.format("-> OpenReadUserCard"));
         // Polls for a card: code 4 (no card) keeps waiting, and any other code fails. elapsedTime
         // counts only the delays, so with a 20000 ms limit and a 500 ms step, the 40th failure
         // throws after 39 sleeps, regardless of time spent inside the native call.
         do
         {
            try
            {
               device.OpenReadUserCard(reader.vematCode1, reader.vematCode2, reader.vematCode3);
               readRetry = false;
            }
            catch (VpayException e)
            {
               elapsedTime += retryDelayMs;
               if (device.GetErrorCode() != 4)
               {
                  reader.log.log(Level.SEVERE, String.format("Błąd podczas odczytu karty"));
                  throw new VpayException(e.getMessage());
               }
               else if (elapsedTime >= reader.timeoutMillis)
               {
                  reader.log.log(Level.SEVERE, String.format("Przekroczono czas oczekiwania na odczyt karty"));
                  throw new VpayException(e.getMessage());
               }
               StringUtils.sleep(retryDelayMs);
            }
         }
         while (readRetry);
         reader.log.log(Level.FINE, String.format("<- OpenReadUserCard"));

         reader.log.log(Level.FINE, String.format("-> ReadUserCardCredit"));
         device.ReadUserCardCredit();
         reader.log.log(Level.FINE, String.format("<- ReadUserCardCredit"));
         
         reader.log.log(Level.FINE, String.format("-> ReadUserCard"));
         device.ReadUserCard();
         reader.log.log(Level.FINE, String.format("<- ReadUserCard"));

         reader.log.log(Level.FINE, String.format("-> ReadUserCardExpDate"));
         device.ReadUserCardExpDate();
         reader.log.log(Level.FINE, String.format("<- ReadUserCardExpDate"));

         reader.log.log(Level.FINEST, String.format("    CardCredit: " + device.GetCardCredit()));
         reader.log.log(Level.FINEST, String.format("    CardNumber: " + device.GetCardNumber()));
         reader.log.log(Level.FINEST, String.format("    CardExpDate: " + device.GetCardExpDate()));

         // The expiry is parsed as ddMMyyyy into local midnight at the start of that day, so a
         // card is already refused during its own expiry day. SimpleDateFormat is lenient by
         // default, so out-of-range fields roll over instead of failing.
         if (reader.checkExpDate)
         {
            DateFormat formatter = new SimpleDateFormat("ddMMyyyy");
            try
            {
               Date cardExpDate = formatter.parse(device.GetCardExpDate());
               Date currDate = new Date();
               if (currDate.compareTo(cardExpDate) > 0)
               {
                  reader.log.log(Level.SEVERE, String.format("Przekroczono ważność karty"));
                  throw new VpayException("Przekroczono ważność karty");
               }
            }
            catch (ParseException e)
            {
               reader.log.log(Level.SEVERE, String.format("Błąd podczas sprawdzania daty ważności karty"));
               throw new VpayException("Błąd podczas sprawdzania daty ważności karty", e);
            }
         }
         // card credit is kept in hundredths of the currency unit
         if (device.GetCardCredit() < value.multiply(TNumbersFactory.HUNDRED).asLong())
         {
            reader.log.log(Level.SEVERE, String.format("Brak wystarczających środków na karcie"));
            throw new VpayException("Brak wystarczających środków na karcie");
         }
         
         callback.showMessage("Zmiana salda karty...");
         reader.log.log(Level.FINE, String.format("-> UpdateCredit"));
         // Debits by passing the negated hundredths as an int, e.g. 12.50 sends -1250. After this
         // call the payment counts as made.
         device.UpdateCredit(value.multiply(TNumbersFactory.HUNDRED).negate().asInt());
         reader.log.log(Level.FINE, String.format("<- UpdateCredit"));
         
         // A failure here is only logged: the credit has already changed, so the transaction still
         // reports success.
         try
         {
            reader.log.log(Level.FINE, String.format("-> ReadUserCard"));
            device.ReadUserCard();
            reader.log.log(Level.FINE, String.format("<- ReadUserCard"));
            reader.log.log(Level.FINEST, String.format("    CardCredit: " + device.GetCardCredit()));
            reader.log.log(Level.FINEST, String.format("    CardNumber: " + device.GetCardNumber()));
            reader.log.log(Level.FINEST, String.format("    CardExpDate: " + device.GetCardExpDate()));
         }
         catch (VpayException e)
         {
            reader.log.log(Level.SEVERE, String.format("Błąd po ściągnięciu pieniędzy z karty (płatność zatwierdzona):" + e.getMessage()));
         }
         
         callback.showMessage("Operacja zakończona");
      }
      catch (VpayException e1)
      {
         throw new ServiceException7(e1.getMessage());
      }
      finally
      {
         // Closes the session after both success and failure; a close error is only logged and
         // does not change the outcome.
         if (device != null)
         {
            try
            {
               reader.log.log(Level.FINE, String.format("-> CloseSession"));
               device.CloseSession();
               reader.log.log(Level.FINE, String.format("<- CloseSession"));
            }
            catch (VpayException e2)
            {
               reader.log.log(Level.SEVERE, String.format("Błąd podczas zamykania połączenia."));
            }
         }
      }
   }

   @Override
   public boolean isAsynchronous()
   {
      // Delegates to the reader, which always returns false.
      return reader.isAsynchronous();
   }

}
