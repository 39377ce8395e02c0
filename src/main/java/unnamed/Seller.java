/*
 * Reads a seller's full name, short name and nested address from a JSON object; the "address"
 * object is passed straight to Address2.
 */
package unnamed;

public class Seller {

    private String fullName;
    private String shortName;
    private Address2 address;

    Seller(JsonObject jsonObject) {
        fullName = PosHelper.readStringOrNull(jsonObject, "fullName");
        shortName = PosHelper.readStringOrNull(jsonObject, "shortName");
        address = new Address2(jsonObject.getJsonObject("address"));
    }

    public String getFullName() {
        return fullName;
    }

    public Address2 getAddress() {
        return address;
    }
}
