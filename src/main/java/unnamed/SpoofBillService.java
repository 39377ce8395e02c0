/*
 * Placeholder terminal device that offers no service: registration, reset and close do nothing,
 * refunds and import report false, and the code list is empty. Asking for the load, payment or
 * import handler throws DeviceException2. Every name and description getter returns "Spoof", and
 * getIcon returns null.
 */
package unnamed;

import java.awt.Image;

/**
 * Fikcyjna obsługa rachunków, udająca, że je udostępnia.
 */
public class SpoofBillService implements BillReader, TerminalDevice {

    /**
     * Set by the constructor and read only by getName, whose two branches return the same text.
     */
    final PaymentKind serviceType;

    SpoofBillService(PaymentKind type) {
        serviceType = type;
    }

    @Override
    public String getName4() {
        return "Spoof";
    }

    @Override
    public void registerTransaction(String batch, int id, String child, String cashier, int index) {

    }

    @Override
    public void reset() {

    }

    /**
     * Callers must catch DeviceException2, because this service never hands out a session.
     */
    @Override
    public PrepaidSession getLoadHandler() throws DeviceException2 {
        throw new DeviceException2("Obsługa doładowań nie jest włączona.");
    }

    @Override
    public BillSession getPaymentHandler() throws DeviceException2 {
        throw new DeviceException2("Obsługa zapłaty za rachunki nie jest włączona.");
    }

    @Override
    public void close() {

    }

    @Override
    public boolean isRefundEnabled() {
        return false;
    }

    @Override
    public String[] getSupportedCodes() {
        return new String[0];
    }

    /**
     * Returns an empty label for any index, consistent with the empty supported-code array.
     */
    @Override
    public String getCodeLabel(int index) {
        return "";
    }

    @Override
    public boolean isImportEnabled() {
        return false;
    }

    @Override
    public ItemCatalog2 getImporter() throws DeviceException2 {
        throw new DeviceException2("Import kodów doładowań nie jest obsługiwany");
    }

    /**
     * Returns null rather than an image, so callers drawing an icon must handle that.
     */
    @Override
    public Image getIcon() {
        return null;
    }

    @Override
    public String getName() {
        if (serviceType == PaymentKind.PREPAID) {
            return "Spoof";
        } else {
            return "Spoof";
        }
    }

    @Override
    public String getDescription() {
        return "Spoof";
    }
}
