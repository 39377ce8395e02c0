/*
 * Builds a JSON message with one "radId" value, which stays null until setRadId is called.
 */
package unnamed;

public class RadIdRequest {

    private String radId;

    public void setRadId(String radId) {
        this.radId = radId;
    }

    public JsonObject toMessage() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("radId", radId);
        return jsonObject;
    }
}
