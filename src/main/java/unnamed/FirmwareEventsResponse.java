/*
 * Parses a firmware id and an optional events array from response JSON, building one Event per
 * entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

//List of firmware events. 
public class FirmwareEventsResponse {

    private String firmwareId;
    private List<Event> events;

    public FirmwareEventsResponse(JsonObject em) {
        this.firmwareId = PosHelper.readStringOrNull(em, "firmwareId");
        this.events = new ArrayList<>();
        // A missing events array leaves the list empty rather than null.
        JsonArray events = em.optJsonArray("events");
        if (events != null) {
            for (int i = 0; i < events.length(); ++i) {
                try {
                    // Entries whose Event construction throws AppRuntimeException are dropped, so
                    // the list can be shorter than the array.
                    this.events.add(new Event(events.getJsonObject(i)));
                } catch (AppRuntimeException e) {
                    // Skip invalid entries.
                }
            }
        }
    }

    public List<Event> getEvents() {
        return events;
    }
}
