/*
 * Pair of ids set only at construction and written to a JSON message under the keys "mcuid" and
 * "location_id".
 */
package unnamed;

public class McuLocationRequest {

    private String mcuId;
    private String locationId;

    public McuLocationRequest(String mcuId, String locationId) {
        this.mcuId = mcuId;
        this.locationId = locationId;
    }

    public JsonObject toMessage() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("mcuid", mcuId);
        jsonObject.put("location_id", locationId);
        return jsonObject;
    }
}
