/*
 * Holds an event read from a JSON object: its id, name and parameter string, each possibly null.
 * getType returns the name.
 */
package unnamed;

public class Event {

    private String eventId;
    private String name;
    private String params;

    public Event(JsonObject jsonObject) {
        eventId = PosHelper.readStringOrNull(jsonObject, "eventId");
        name = PosHelper.readStringOrNull(jsonObject, "name");
        params = PosHelper.readStringOrNull(jsonObject, "params");
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * The event's name ("name" key), which tells its type.
     */
    public String getType() {
        return name;
    }

    public String getParams() {
        return params;
    }
}
