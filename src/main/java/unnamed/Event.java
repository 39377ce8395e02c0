package unnamed;

/**
 * Event read from JSON; every field may be null when its key is absent.
 */
public class Event {

    private String eventId;
    private String name;
    private String params;

    /**
     * The name field is stored here but has no getter in this class.
     */
    public Event(JsonObject jsonObject) {
        eventId = PosHelper.readStringOrNull(jsonObject, "eventId");
        name = PosHelper.readStringOrNull(jsonObject, "name");
        params = PosHelper.readStringOrNull(jsonObject, "params");
    }

    public String getEventId() {
        return eventId;
    }

    public String getParams() {
        return params;
    }
}
