/*
 * Builds a JSON message with "radId" and "onlineRequestId". The id is an int, so an unset id is
 * sent as 0, while an unset radId stays null.
 */
package unnamed;

public class OnlineRequestIdRequest {

    private String radId;
    private int onlineRequestId;


    public void setRadId(String radId) {
        this.radId = radId;
    }

    public void setOnlineRequestId(int onlineRequestId) {
        this.onlineRequestId = onlineRequestId;
    }

    public JsonObject toMessage() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("radId", radId);
        jsonObject.put("onlineRequestId", onlineRequestId);
        return jsonObject;
    }
}
