/*
 * Reads the full and short merchant names, either of which can be null, and builds an Address2
 * from the nested address object of response JSON.
 */
package unnamed;

///  Data about the Merchant. 
public class MerchantInfo {

    private String fullName;
    private String shortName;
    private Address2 address;

    public MerchantInfo(JsonObject em) {
        fullName = PosHelper.readStringOrNull(em, "fullName");
        shortName = PosHelper.readStringOrNull(em, "shortName");
        address = new Address2(em.getJsonObject("address"));
    }

    public String getFullName() {
        return fullName;
    }


}
