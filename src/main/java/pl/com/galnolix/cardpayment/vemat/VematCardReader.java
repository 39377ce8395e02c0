/*
 * Card reader for the Vemat Vpay system that reads its settings once at construction and hands
 * itself to each VematTransaction, which reads the package-visible fields directly. Its other
 * methods return fixed answers: it is available, not displayed, synchronous, offline and without
 * refund support, and close does nothing.
 */
package pl.com.galnolix.cardpayment.vemat;

import unnamed.CardReader2;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.PaymentUi;
import unnamed.SectionParams;
import unnamed.TransactionHandler2;

class VematCardReader implements CardReader2
{
   final SectionParams config;
   final Logger2 log;
   final String dllPath;

   final boolean checkExpDate;
   final int port;
   final int baudRate;
   /**
    * These three fields are not final because the catch below resets all three together.
    */
   int vematCode1;
   int vematCode2;
   int vematCode3;
   final int timeoutMillis;
   
   VematCardReader(SectionParams config, Logger2 logger, String dllLocation)
   {
      this.config = config;
      this.log = LoggerFactory.createChildLogger("VEM", logger);
      this.dllPath = dllLocation;
      
      this.checkExpDate = this.config.getBooleanOr("VEMAT_CheckExpDate", false);
      this.port = this.config.getIntOr("VEMAT_Port_COM", 1);
      // The baud rate is fixed, and no configuration key changes it.
      this.baudRate = 115200;
      
      // If any of the three codes fails to parse, all three fall back to 0. For example, CODE1=5
      // and CODE2=x give 0, 0, 0.
      try
      {
         this.vematCode1 = Integer.parseInt(this.config.getStringOr("VEMAT_CODE1", "0"));
         this.vematCode2 = Integer.parseInt(this.config.getStringOr("VEMAT_CODE2", "0"));
         this.vematCode3 = Integer.parseInt(this.config.getStringOr("VEMAT_CODE3", "0"));
      }
      catch (Exception e)
      {
         this.vematCode1 = 0;
         this.vematCode2 = 0;
         this.vematCode3 = 0;
      }
      
      // The configured value is in seconds, so the default of 20 gives 20000 ms, the limit on
      // waiting for a card.
      this.timeoutMillis = this.config.getIntOr("VEMAT_TimeoutSec", 20) * 1000;
   }
   
   @Override
   public boolean isAvailable()
   {
      return true;
   }

   @Override
   public void close()
   {
   }

   public boolean isDisplayed()
   {
      return false;
   }

   @Override
   public String getDescription()
   {
      return "System VEMAT Vpay";
   }

   @Override
   public String getName()
   {
      return "Vemat";
   }

   @Override
   public boolean supportsRefund()
   {
      return false;
   }

   public boolean isAsynchronous()
   {
      return false;
   }

   public boolean isOnline()
   {
      return false;
   }
   
   @Override
   public TransactionHandler2 createHandler(PaymentUi callback)
   {
      // Each call returns a new handler bound to this reader's settings.
      return new VematTransaction(callback, this);
   }

}
