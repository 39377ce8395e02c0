package unnamed;

/**
 * The recipient block of a printed invoice (InvoicePrintData.getRecipient): name, tax id and
 * address of the party.
 */
public interface ReceiptSnapshot {

    String getName();

    String getTaxId();

    String getAddress();

    /** Extra line of the party; the implementations leave it empty. */
    String getExtra();

    String getPostalCode();

    String getCity();
}
