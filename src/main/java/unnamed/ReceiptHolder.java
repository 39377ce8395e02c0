/*
 * A ReceiptBase that also exposes its owning PaymentSection and a flag setter.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;

public interface ReceiptHolder extends ReceiptBase {
    PaymentSection getOwnerNode();

    void setFlag(boolean active);
}
