/*
 * Binds VpayDll.dll from a given directory and exposes its session, card-read, credit-update and
 * getter functions as Java methods. The native methods can work only after the constructor
 * succeeds, because the System.load inside it is what binds the library, and only Windows is
 * accepted.
 */
package pl.com.galnolix.cardpayment.vemat;

import java.io.File;

public final class TVeamtVpayNative
{
   public TVeamtVpayNative(String dllLocation) throws VpayException
   {
      // Despite its name, this holds the os.name property, and any value without "Windows" is
      // rejected before loading.
      String windir = System.getProperty("os.name");
      if (!windir.contains("Windows"))
      {
         throw new VpayException("Brak obsługi dla tego systemu operacyjnego. Obecnie pracujesz na: " + windir);
      }
      // Appends a separator so a directory given with or without one, e.g. lib, becomes lib plus
      // separator plus VpayDll.dll.
      if (!dllLocation.endsWith(File.separator))
      {
         dllLocation = dllLocation + File.separator;
      }
      try
      {
          // A failed load usually raises an Error such as UnsatisfiedLinkError, which is caught
          // together with Exception below.
          System.load(dllLocation + "VpayDll.dll");
      }
      catch (Exception | UnsatisfiedLinkError e)
      {
        // The two-argument constructor keeps this text as is instead of treating it as an error
        // code.
        throw new VpayException("Błąd podczas ładowania biblioteki " + dllLocation + "VpayDll.dll", e);
      }
   }

   public native void OpenSession(int port, int baudRate) throws VpayException;
 
   public native void OpenReadUserCard(int CODE1, int CODE2, int CODE3) throws VpayException;

   public native void ReadUserCardCredit() throws VpayException;

   public native void ReadUserCard() throws VpayException;

   public native void ReadUserCardExpDate() throws VpayException;

   public native void UpdateCredit(int credit) throws VpayException;

   public native void CloseSession() throws VpayException;

   /**
    * VematTransaction reads this after a failed call to choose between retrying (codes 2 and 4)
    * and giving up.
    */
   public native int GetErrorCode() throws VpayException;

   /**
    * The value is in hundredths of the currency unit, as the balance check in VematTransaction
    * compares it.
    */
   public native long GetCardCredit();

   public native String GetCardNumber();

   public native String GetCardExpDate();
}
