package unnamed;

/**
 * Failure to print a voucher; the flag given to the constructor says whether printing may be tried
 * again.
 */
public class VoucherPrintException extends FlaggedException {
    public VoucherPrintException(String message, Throwable cause, boolean retryable) {
        super(message, cause, retryable);
    }
}
