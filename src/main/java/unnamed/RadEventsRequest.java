/*
 * Builds a JSON message with "radId" and an "events" array made from a raw list of
 * EventResultModel items through their toJsonObject. A null list gives an empty array, and an
 * element of another type fails the cast with ClassCastException.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class RadEventsRequest {

    private String radId;
    private List events; //EventResultModel[]

    public void setRadId(String radId) {
        this.radId = radId;
    }

    public void setEvents(List events) {
        this.events = events;
    }

    public JsonObject toMessage() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("radId", radId);
        JsonArray a = new JsonArray();
        if (events != null) {
            for (Iterator it = events.iterator() ; it.hasNext() ;) {
                EventResultModel m = (EventResultModel) it.next();
                a.put(m.toJsonObject());
            }
        }
        jsonObject.put("events", a);
        return jsonObject;
    }
}
