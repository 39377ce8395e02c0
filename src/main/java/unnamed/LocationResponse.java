package unnamed;

///  Location identifiers. 
public class LocationResponse {

    private String mpuid;
    private String locationId;

    /**
     * Initializes a new instance of the {@link LocationResponse} class.
     *
     * @param em A {@link JsonObject} instance parsed from response JSON.
     */
    public LocationResponse(JsonObject em) {
        // Either field becomes null when it is absent.
        mpuid = PosHelper.readStringOrNull(em, "mpuid");
        locationId = PosHelper.readStringOrNull(em, "location_id");
    }

    public String getLocationId() {
        return locationId;
    }



}
