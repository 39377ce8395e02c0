package unnamed;

/**
 * The buyer block of a printed invoice (InvoicePrintData.getBuyer): name, tax id and address of
 * the party, followed by the vehicle data entered with the invoice (driver, registration number,
 * meter reading, vehicle type and notes).
 */
public interface ReceiptData6 {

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
