/*
 * Gson serializer that writes a CalendarDate as one JSON string, joining its date and time parts
 * with a T and adding an offset suffix; serialize only delegates to serializeDate.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class DateTimeJsonSerializer implements JsonSerializer<CalendarDate> {

    public JsonElement serializeDate(CalendarDate r, Type type,
            JsonSerializationContext jsc) {

        String date = r.format2("yyyy-MM-dd");
        String time = r.format2("HH:mm:ss.SSS");
        // The +01:00 suffix is constant text and is not read from the date, so for example a date
        // formatting as 2020-05-01 and 10:00:00.000 is written as 2020-05-01T10:00:00.000+01:00.
        return new JsonPrimitive(date + "T" + time + "+01:00");
    }

    @Override
    public JsonElement serialize(CalendarDate t, Type type, JsonSerializationContext jsc) {
        return serializeDate(t, type, jsc);
    }
}
