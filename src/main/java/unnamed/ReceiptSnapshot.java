package unnamed;

/**
 * The recipient block of a printed invoice (InvoicePrintData.getRecipient): name, tax id and
 * address of the party, followed by the vehicle data entered with the invoice (the drivers print
 * it in the recipient block under ReceiptData6's names).
 */
public interface ReceiptSnapshot {

    String getName();

    String getTaxId();

    String getAddress();

    /** Extra line of the party; the implementations leave it empty. */
    String getExtra();

    String getPostalCode();

    String getCity();

    String getDriver();

    String getRegistrationNumber();

    /** Meter (odometer) reading. */
    String getMileage();

    String getVehicleType();

    String getNotes();
}
