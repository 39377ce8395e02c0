/*
 * Holds one advertisement text read from a JSON object; the text may be null.
 */
package unnamed;

public class Advertisement {

    private String advertisementText;

    public Advertisement (JsonObject jsonObject) {
        advertisementText = PosHelper.readStringOrNull(jsonObject, "advertisementText");
    }

    public String getAdvertisementText() {
        return advertisementText;
    }
}
