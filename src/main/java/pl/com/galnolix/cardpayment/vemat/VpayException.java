/*
 * Exception for Vpay failures. Its single-string constructor treats numeric text as a device error
 * code and replaces it with a Polish description, while other text is kept unchanged.
 */
package pl.com.galnolix.cardpayment.vemat;

public class VpayException extends Exception
{
   public VpayException(String errorCode)
   {
      super(describeCode(errorCode));
   }
   
   public VpayException(String message, Throwable cause)
   {
      super(message, cause);
   }
   
   /**
    * Maps codes 0 to 8 to fixed messages. For example, "4" gives the no-card text, "12" gives the
    * unknown-code text with 12 appended without a space, and "abc" stays "abc".
    */
   private static String describeCode(String errorCode)
   {
      int code;
      try
      {
         code = Integer.parseInt(errorCode);
      }
      catch (NumberFormatException e)
      {
         return errorCode;
      }
      switch(code)
      {
         case 0:
            return "Błąd wywołania funkcji dll";
         case 1:
            return "Błąd ładowania biblioteki";
         case 2:
            return "Błąd połączenia z urządzeniem";
         case 3:
            return "Błąd połaczenia z urządzeniem podczas odczytu karty";
         case 4:
            return "Błąd - brak karty";
         case 5:
            return "Błąd podczas odczytu karty";
         case 6:
            return "Błąd podczas zmiany kredytu karty";
         case 7:
            return "Błąd podczas sprawdzania karty";
         case 8:
            return "Błąd podczas odczytu daty ważności karty";
      }
      return "Błąd o nieznanym numerze" + code;
   }
}
