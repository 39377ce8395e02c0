package unnamed;

/**
 * Opcje sprawdzenia kontrahenta przy jego wyborze z listy: które blokady i reguły podatnika VAT
 * sprawdzić, oraz kontrahent, którego nie wolno wybrać, z komunikatem dla operatora.
 */
public interface PrinterSettings2 {

    boolean isFullBlockCheckEnabled();

    /** Czy jest kontrahent, którego nie wolno wybrać (getBlockedLimit). */
    boolean isLimitCheckEnabled();

    Integer getBlockedLimit();

    String getLimitMessage();

    boolean isVatPayerCheckEnabled();

    boolean isVatPayerSecondaryCheckEnabled();

    boolean isEuPayerCheckEnabled();

    boolean isEuPayerSecondaryCheckEnabled();

    boolean isNonEuPayerCheckEnabled();

    boolean isNonEuPayerSecondaryCheckEnabled();

    boolean isPrivatePersonCheckEnabled();
}
