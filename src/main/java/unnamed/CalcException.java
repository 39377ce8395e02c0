package unnamed;

/**
 * Błąd obliczeń wartości dokumentu. Jest rodzajem VatRateException: kod, który łapie błąd stawek
 * VAT przy tworzeniu paragonu z rekordu (ReadTask, Invoice), łapie też ten błąd.
 */
public class CalcException extends VatRateException {

   public CalcException() {
      super((String) null);
   }

   public CalcException(String message) {
      super(message);
   }

   public CalcException(Throwable cause) {
      super(cause == null ? null : cause.toString(), cause);
   }

   public CalcException(String message, Throwable cause) {
      super(message, cause);
   }
}
