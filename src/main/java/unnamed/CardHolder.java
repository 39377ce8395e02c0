/*
 * Captures a card owner's customer code, name, phone, address and notes from a JSON object, and
 * keeps a link back to the card it belongs to.
 */
package unnamed;

public class CardHolder {

    private String customerCode;
    private String customerName;
    private String phone;
    private String address;
    private String notes;
    final LoyaltyCard3 card;

    public CardHolder(LoyaltyCard3 card, JsonObject data) {
        this.card = card;
        this.customerCode = PosHelper.readStringOrNull(data, "kod_k");
        this.customerName = PosHelper.readStringOrNull(data, "nazwa_k");
        this.phone = PosHelper.readStringOrNull(data, "telefon_k");
        this.address = PosHelper.readStringOrNull(data, "adres_k");
        this.notes = PosHelper.readStringOrNull(data, "uwagi");
    }

    /**
     * Returns the customer code read from "kod_k", which serves as this holder's id.
     */
    public String getId() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }
}
