package unnamed;

// Application version information. 
public class VersionResponse {

    private String version;

    /**
     * Initializes a new instance of the VersionResponse class.
     *
     * @param em A {@link JsonObject} instance parsed from response JSON.
     */
    public VersionResponse(JsonObject em) {   
        // Becomes null when version is absent.
        version= PosHelper.readStringOrNull(em, "version");
    }


}
