/*
 * Outcome of an additional terminal authorization, reduced to one confirmed flag.
 */
package pl.com.galnolix.cardpayment.uposeft;

public interface ConfirmationResult
{
    boolean isConfirmed();
}
