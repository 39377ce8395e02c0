package unnamed;

/**
 * Customer identification class used for selecting customer. The customer may be
 * represented by main customer data alone or a pair of the customer data and
 * currency card background (typically a license plate).
 *
 */
class CustomerChoice {

    private Customer2 group = null;
    /**
     * Null when the choice is the customer as a whole rather than one plate.
     */
    private CurrencyRecord plate = null;

    CustomerChoice(Customer2 group, CurrencyRecord plate) {
        super();
        this.group = group;
        this.plate = plate;
    }

    Customer2 getGroup() {
        return group;
    }

    CurrencyRecord getPlate() {
        return plate;
    }
}
