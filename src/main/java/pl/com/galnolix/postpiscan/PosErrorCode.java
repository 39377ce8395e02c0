package pl.com.galnolix.postpiscan;

/**
 * Reason of a PosException that the host side treats apart from other failures.
 */
public enum PosErrorCode {
   /** The scanned code is a customer card, not a product. */
   ERROR_IS_CUSTOMERCARD
}
