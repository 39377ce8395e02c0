/*
 * Checked exception with one constructor taking only a message and another that also chains an
 * underlying cause.
 */
package pl.dorlavio.evoucher;

/**
 * Wyjątek wyrzucany podczas inicjalizacji obsługi telekodów.
 */
public class VoucherException extends Exception {
    
    public VoucherException(String message) {
        super(message);
    }

    public VoucherException(String message, Throwable cause) {
        super(message, cause);
    }
    
}
