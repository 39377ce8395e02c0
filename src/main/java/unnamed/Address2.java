package unnamed;

/**
 * Postal address read from a JSON object and formatted as two printable lines.
 */
public class Address2 {

    private String street;
    private String building;
    private String local;
    private String city;
    private String postalCode;
    private String postOffice;

    /**
     * Every field may be null when its key is absent; toString prints a null building or city as
     * empty and checks street, local and postOffice for null or empty.
     */
    public Address2(JsonObject jsonObject) {
        street = PosHelper.readStringOrNull(jsonObject, "street");
        building = PosHelper.readStringOrNull(jsonObject, "building");
        local = PosHelper.readStringOrNull(jsonObject, "local");
        city = PosHelper.readStringOrNull(jsonObject, "city");
        postalCode = PosHelper.readStringOrNull(jsonObject, "postalCode");
        postOffice = PosHelper.readStringOrNull(jsonObject, "postOffice");
    }

    @Override
    public String toString() {
        // With a street the first line reads "ul. street building/local, city"; without one it
        // starts with the city instead.
        String building = this.building != null ? this.building : "";
        String city = this.city != null ? this.city : "";
        if (street != null && street.length() > 0)
            return "ul. " + street + " " + building +
                    ((local != null && local.length() > 0) ? ("/" + local) : "")
                    + ", " + city + "\n" + postalCode + " " +
                    ((postOffice !=null &&postOffice.length()>0)?postOffice:city);
        else
            return city + " " + building +(local != null && local.length() > 0?"/" + local:" ")+","+ "\n" + postalCode + " " +
                    ((postOffice !=null &&postOffice.length()>0)?postOffice:city);
    }
}
