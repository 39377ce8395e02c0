/*
 * Builds a JSON message holding one "mcuid" value, which stays null until setMcuId is called.
 */
package unnamed;

public class McuRequest {

    private String mcuId;

    public void setMcuId(String mcuId) {
        this.mcuId = mcuId;
    }

    public JsonObject toMessage() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("mcuid", mcuId);
        return jsonObject;
    }
}
