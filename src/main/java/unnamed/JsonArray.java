/*
 * Holds JSON array values in an ArrayList and shares its value model and printing with JsonObject.
 * Parsed text goes through Gson, and JsonObject.fromElement converts each element. Added values
 * pass through JsonObject.wrap, so the list holds only converted values, with NULL in place of a
 * Java null. Printing hands the list to JsonObject.write, which reads it through values().
 */
package unnamed;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

/**
 * An ordered list of JSON values, the array counterpart of {@link JsonObject}. The get methods
 * throw when the index is out of range or the value does not convert; the opt methods give null.
 */
public class JsonArray implements Iterable<Object> {

    /**
     * Insertion order is kept, and JsonObject.write reads this same list.
     */
    private final ArrayList<Object> list = new ArrayList<>();

    public JsonArray() {
    }

    /** Parses one JSON array from the text. */
    public JsonArray(String text) {
        this(new StringReader(text));
    }

    /** Parses one JSON array from the reader. */
    public JsonArray(Reader reader) {
        JsonElement element = JsonParser.parseReader(new JsonReader(reader));
        // Any other top-level value, such as an object or a bare number, is refused with
        // IllegalArgumentException.
        if (!element.isJsonArray()) {
            throw new IllegalArgumentException("A JSON array text must start with '['");
        }
        for (JsonElement item : element.getAsJsonArray()) {
            // Each element becomes a String, Boolean, Integer, Long, BigDecimal, JsonObject,
            // JsonArray or NULL.
            list.add(JsonObject.fromElement(item));
        }
    }

    public JsonArray add(Object value) {
        // wrap turns null into NULL, and it turns Object arrays, collections and maps into nested
        // JsonArray and JsonObject values.
        list.add(JsonObject.wrap(value));
        return this;
    }

    public JsonArray add(int index, Object value) {
        // Later values shift right; an index past the size throws IndexOutOfBoundsException from
        // ArrayList.
        list.add(index, JsonObject.wrap(value));
        return this;
    }

    public JsonArray put(Object value) {
        return add(value);
    }

    /** Sets the value at the index, padding with NULL when the index is past the end. */
    public JsonArray put(int index, Object value) {
        if (index < 0) {
            throw new IndexOutOfBoundsException("JsonArray[" + index + "] not found.");
        }
        // Example: put(3, "x") on an empty array gives [null,null,null,"x"].
        while (list.size() <= index) {
            list.add(JsonObject.NULL);
        }
        list.set(index, JsonObject.wrap(value));
        return this;
    }

    public int length() {
        return list.size();
    }

    public int size() {
        return list.size();
    }

    public Object get(int index) {
        if (index < 0 || index >= list.size()) {
            throw new NoSuchElementException("JsonArray[" + index + "] not found.");
        }
        return list.get(index);
    }

    public Object opt(int index) {
        return index < 0 || index >= list.size() ? null : list.get(index);
    }

    public String getString(int index) {
        Object value = get(index);
        // A stored JSON null is refused; any other value, such as the Integer 5, gives its
        // toString text "5".
        if (value == JsonObject.NULL) {
            throw new IllegalArgumentException("JsonArray[" + index + "] is null.");
        }
        return value.toString();
    }

    public JsonObject getJsonObject(int index) {
        Object value = get(index);
        if (value instanceof JsonObject) {
            return (JsonObject) value;
        }
        throw new IllegalArgumentException("JsonArray[" + index + "] is not a JsonObject.");
    }

    public JsonObject getObject(int index) throws HttpException {
        return getJsonObject(index);
    }

    public JsonObject optJsonObject(int index) {
        Object value = opt(index);
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    @Override
    public Iterator<Object> iterator() {
        return list.iterator();
    }

    /**
     * Gives the live list, not a copy, so JsonObject.write prints the current contents.
     */
    ArrayList<Object> values() {
        return list;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Indent factor 0 prints compact text with no line breaks.
        JsonObject.write(sb, this, 0, 0);
        return sb.toString();
    }

    public String toString(int indentFactor) {
        StringBuilder sb = new StringBuilder();
        JsonObject.write(sb, this, indentFactor, 0);
        return sb.toString();
    }
}
