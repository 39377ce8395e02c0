package unnamed;

/**
 * Contractors of the customer register looked up by NIP (the buyer check of WzDocumentView).
 */
public class NipList {

    private final DiscountRegistry customers;

    public NipList(DiscountRegistry customers) {
        this.customers = customers;
    }

    /**
     * The first contractor with the given NIP; none found is reported as a ShiftException.
     */
    public Customer2 find(String nip) throws CustomerException, ShiftException, DetailedException {
        Customer2[] found = customers.getDiscountsByGroup(nip);
        if (found == null || found.length == 0) {
            throw new ShiftException("Nie znaleziono kontrahenta o numerze NIP " + nip);
        }
        return found[0];
    }
}
