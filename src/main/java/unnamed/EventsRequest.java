/*
 * Builds a JSON message whose "events" array comes from a raw list of EventResultModel items, each
 * serialized by its own toJsonObject.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class EventsRequest {

    private List events; //EventResultModel EventResultModel[]

    public void setEvents(List events) {
        this.events = events;
    }

    public JsonObject toMessage() {
        JsonObject jsonObject = new JsonObject();
        JsonArray a = new JsonArray();
        // A null list still yields an empty "events" array, so the key is always present.
        if (events != null) {
            for (Iterator it = events.iterator() ; it.hasNext() ;) {
                // Any element that is not an EventResultModel fails this cast with
                // ClassCastException.
                EventResultModel m = (EventResultModel) it.next();
                a.put(m.toJsonObject());
            }
        }
        jsonObject.put("events", a);
        return jsonObject;
    }
}
