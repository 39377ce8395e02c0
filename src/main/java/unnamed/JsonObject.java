/*
 * Keeps the members of a JSON object in a LinkedHashMap, so they print in insertion order, and
 * holds the value model shared with JsonArray. Gson turns parsed text into a tree, and fromElement
 * converts that tree node by node. put passes values through wrap, so the map never stores a Java
 * null, only NULL. The get methods treat a missing name as an error, while the opt methods and
 * their aliases fall back to a default. write prints objects and arrays recursively, and quote
 * escapes every name and string.
 */
package unnamed;

import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;

/**
 * An ordered map of names to JSON values: String, Number, Boolean, JsonObject, JsonArray or
 * {@link #NULL}. The get methods throw when the name is missing or the value does not convert;
 * the opt and "Or" methods give the default instead. Text is parsed with Gson.
 */
public class JsonObject {

    /** The JSON null value; it equals null and prints as "null". */
    public static final Object NULL = new Object() {
        // Equal to null as well as to itself, so NULL.equals(map.get(name)) is true both for a
        // stored JSON null and for a missing name.
        @Override
        public boolean equals(Object o) {
            return o == null || o == this;
        }

        @Override
        public int hashCode() {
            // A constant hash keeps hashCode consistent with equals for this single instance.
            return 0;
        }

        @Override
        public String toString() {
            return "null";
        }
    };

    /**
     * Values here are never null, because put and copyFrom store NULL instead; get relies on that
     * to detect a missing name.
     */
    private final Map<String, Object> map = new LinkedHashMap<>();

    public JsonObject() {
    }

    /** Parses one JSON object from the text. */
    public JsonObject(String text) {
        this(new StringReader(text));
    }

    /**
     * Parses one JSON object from the reader (a tokener over a stream or text is such a reader); it
     * reads no further than the object's end, so a socket stays open for the next message.
     */
    public JsonObject(Reader reader) {
        JsonElement element = JsonParser.parseReader(new JsonReader(reader));
        if (!element.isJsonObject()) {
            throw new IllegalArgumentException("A JSON text must begin with '{'");
        }
        copyFrom(element.getAsJsonObject());
    }

    private void copyFrom(com.google.gson.JsonObject source) {
        for (Map.Entry<String, JsonElement> e : source.entrySet()) {
            map.put(e.getKey(), fromElement(e.getValue()));
        }
    }

    /**
     * Converts one Gson node to the value model and descends into objects and arrays; a missing
     * node and a JSON null both give NULL.
     */
    static Object fromElement(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return NULL;
        }
        if (element.isJsonObject()) {
            JsonObject o = new JsonObject();
            o.copyFrom(element.getAsJsonObject());
            return o;
        }
        if (element.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                a.add(fromElement(item));
            }
            return a;
        }
        JsonPrimitive p = element.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            BigDecimal d = p.getAsBigDecimal();
            // A whole number with at most 18 integer digits becomes an int when it fits, else a
            // long, and a number with a fraction stays a BigDecimal. Example: 42 gives Integer 42;
            // 1E+2 has scale -2 and precision 1, so it gives Integer 100; 5000000000 gives Long;
            // 2.50 stays BigDecimal 2.50.
            if (d.scale() <= 0 && d.precision() - d.scale() <= 18) {
                long l = d.longValueExact();
                // The cast round trip matches only when the value fits in 32 bits.
                if (l == (int) l) {
                    return (int) l;
                }
                return l;
            }
            return d;
        }
        // Any remaining primitive is a JSON string.
        return p.getAsString();
    }

    /** Wraps arrays, collections and maps so that they print as JSON; null becomes NULL. */
    static Object wrap(Object value) {
        if (value == null) {
            return NULL;
        }
        // Only reference arrays match here; a primitive array such as int[] falls through and is
        // stored unchanged.
        if (value instanceof Object[]) {
            JsonArray a = new JsonArray();
            for (Object o : (Object[]) value) {
                a.add(o);
            }
            return a;
        }
        if (value instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) value) {
                a.add(o);
            }
            return a;
        }
        // Map keys become names through String.valueOf, so a key 7 becomes "7", and put wraps each
        // value in turn.
        if (value instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                o.put(String.valueOf(e.getKey()), e.getValue());
            }
            return o;
        }
        // Strings, numbers, booleans, JsonObject and JsonArray values are stored as they are.
        return value;
    }

    public JsonObject put(String name, Object value) {
        // A null name is refused, while wrap stores a null value as NULL.
        if (name == null) {
            throw new NullPointerException("Null key.");
        }
        map.put(name, wrap(value));
        return this;
    }

    public JsonObject put(String name, int value) {
        return put(name, Integer.valueOf(value));
    }

    public JsonObject put(String name, long value) {
        return put(name, Long.valueOf(value));
    }

    public JsonObject put(String name, double value) {
        return put(name, Double.valueOf(value));
    }

    public JsonObject put(String name, boolean value) {
        return put(name, Boolean.valueOf(value));
    }

    /** Puts the list as an array under the name. */
    public JsonObject putArray(String name, Collection<?> values) {
        return put(name, values);
    }

    /**
     * Adds the value to an array under the name: the first call creates the array, later calls
     * append to it.
     */
    public JsonObject putObject(String name, Object value) {
        Object current = map.get(name);
        JsonArray array;
        if (current instanceof JsonArray) {
            array = (JsonArray) current;
        } else {
            array = new JsonArray();
            // A single value already stored under the name becomes the first element of the array.
            // Example: with "x" holding "a", putObject("x", 1) then putObject("x", 2) leaves
            // ["a",1,2].
            if (current != null) {
                array.add(current);
            }
            map.put(name, array);
        }
        array.add(value);
        return this;
    }

    public boolean has(String name) {
        return map.containsKey(name);
    }

    /** True when the name is missing or holds the JSON null. */
    public boolean isNull(String name) {
        return NULL.equals(map.get(name));
    }

    public Iterator<String> keys() {
        return map.keySet().iterator();
    }

    public int length() {
        return map.size();
    }

    /** The names of the object, or null when it has none. */
    public static String[] getNames(JsonObject object) {
        // A null object and an object with no members both give null, not an empty array.
        if (object == null || object.map.isEmpty()) {
            return null;
        }
        return object.map.keySet().toArray(new String[0]);
    }

    /** The value under the name; throws when it is missing. */
    public Object get(String name) {
        Object value = map.get(name);
        // A null here can only mean the name is absent; a JSON null comes back as NULL.
        if (value == null) {
            throw new NoSuchElementException("JsonObject[" + quote(name) + "] not found.");
        }
        return value;
    }

    public Object opt(String name) {
        return name == null ? null : map.get(name);
    }

    public String getString(String name) {
        Object value = get(name);
        // A stored JSON null is refused, while numbers and booleans give their text; for example,
        // Integer 3 gives "3".
        if (value == NULL) {
            throw new IllegalArgumentException("JsonObject[" + quote(name) + "] is null.");
        }
        return value.toString();
    }

    public String getString(String name, String defaultValue) {
        return optString(name, defaultValue);
    }

    public String getStringOr(String name, String defaultValue) {
        return optString(name, defaultValue);
    }

    public String getStringOrNull(String name) {
        return optString(name, null);
    }

    /** The value under the name as text, whatever its type. */
    public String getStringValue(String name) {
        // Unlike getString, a JSON null gives the text "null".
        return get(name).toString();
    }

    public String getText(String name) {
        return getString(name);
    }

    public String optString(String name) {
        return optString(name, "");
    }

    public String optString(String name, String defaultValue) {
        Object value = opt(name);
        // A missing name and a JSON null both give the default.
        return value == null || value == NULL ? defaultValue : value.toString();
    }

    public int getInt(String name) {
        // Numeric text is accepted and a fraction is truncated: "12" gives 12 and 2.7 gives 2. A
        // JSON null or non-numeric text throws IllegalArgumentException.
        return toNumber(name, get(name)).intValue();
    }

    public int getInt(String name, int defaultValue) {
        return optInt(name, defaultValue);
    }

    public int getIntOr(String name, int defaultValue) {
        return optInt(name, defaultValue);
    }

    public int optInt(String name) {
        return optInt(name, 0);
    }

    public int optInt(String name, int defaultValue) {
        // Text that does not parse as a number gives the default rather than an error.
        Number n = optNumber(name);
        return n == null ? defaultValue : n.intValue();
    }

    public long getLong(String name) {
        return toNumber(name, get(name)).longValue();
    }

    public double getDouble(String name) {
        return toNumber(name, get(name)).doubleValue();
    }

    public double getDouble(String name, double defaultValue) {
        Number n = optNumber(name);
        return n == null ? defaultValue : n.doubleValue();
    }

    public BigDecimal getBigDecimal(String name) {
        Object value = get(name);
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        // Integer and Long values are rebuilt as BigDecimal from their decimal text, and numeric
        // strings are parsed the same way.
        return new BigDecimal(toNumber(name, value).toString());
    }

    public boolean getBoolean(String name) {
        Object value = get(name);
        // Accepts the Boolean values and the strings "true" and "false" in any letter case;
        // anything else, JSON null included, throws.
        if (Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value))) {
            return true;
        }
        if (Boolean.FALSE.equals(value) || "false".equalsIgnoreCase(String.valueOf(value))) {
            return false;
        }
        throw new IllegalArgumentException("JsonObject[" + quote(name) + "] is not a Boolean.");
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return optBoolean(name, defaultValue);
    }

    public boolean optBoolean(String name, boolean defaultValue) {
        Object value = opt(name);
        // For a missing name, String.valueOf(null) gives the text "null", which matches neither
        // word, so the default is returned.
        if (Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value))) {
            return true;
        }
        if (Boolean.FALSE.equals(value) || "false".equalsIgnoreCase(String.valueOf(value))) {
            return false;
        }
        return defaultValue;
    }

    public JsonObject getJsonObject(String name) {
        Object value = get(name);
        if (value instanceof JsonObject) {
            return (JsonObject) value;
        }
        throw new IllegalArgumentException("JsonObject[" + quote(name) + "] is not a JsonObject.");
    }

    public JsonObject getObject(String name) {
        return getJsonObject(name);
    }

    public JsonObject optObject(String name) {
        Object value = opt(name);
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    public JsonArray getJsonArray(String name) {
        Object value = get(name);
        if (value instanceof JsonArray) {
            return (JsonArray) value;
        }
        throw new IllegalArgumentException("JsonObject[" + quote(name) + "] is not a JsonArray.");
    }

    public JsonArray getArray(String name) throws ServiceException {
        return getJsonArray(name);
    }

    public JsonArray optJsonArray(String name) {
        Object value = opt(name);
        return value instanceof JsonArray ? (JsonArray) value : null;
    }

    /** The length in bytes of the UTF-8 text of this object. */
    public int getLength() {
        // Counts the bytes of the compact text, not its characters: {"a":"ł"} is 9 characters but
        // 10 bytes.
        return toString().getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * Unlike toNumber, any value that is neither a number nor numeric text, JSON null included,
     * gives null so the caller can use its default.
     */
    private Number optNumber(String name) {
        Object value = opt(name);
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            try {
                return new BigDecimal(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private static Number toNumber(String name, Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            // The text is trimmed first, so " 12 " parses as 12; NULL prints as "null" and fails
            // here.
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("JsonObject[" + quote(name) + "] is not a number.", e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb, this, 0, 0);
        return sb.toString();
    }

    /** The text of the object, each level indented by the given number of spaces. */
    public String toString(int indentFactor) {
        StringBuilder sb = new StringBuilder();
        write(sb, this, indentFactor, 0);
        return sb.toString();
    }

    public String toIndentedString(int indentFactor) {
        return toString(indentFactor);
    }

    Map<String, Object> entries() {
        return map;
    }

    /**
     * Prints compact text when indentFactor is 0. Otherwise each member or element goes on its own
     * line, indented by indent plus indentFactor spaces. Example: toString(2) on {"a":1} gives an
     * opening brace, then a line with two spaces and "a": 1, then the closing brace on its own
     * line.
     */
    static void write(StringBuilder sb, Object value, int indentFactor, int indent) {
        if (value == null || value == NULL) {
            sb.append("null");
        } else if (value instanceof JsonObject) {
            Map<String, Object> m = ((JsonObject) value).map;
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : m.entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                newLine(sb, indentFactor, indent + indentFactor);
                sb.append(quote(e.getKey())).append(indentFactor > 0 ? ": " : ":");
                write(sb, e.getValue(), indentFactor, indent + indentFactor);
            }
            // An empty object prints as {} with no line break inside.
            if (!m.isEmpty()) {
                newLine(sb, indentFactor, indent);
            }
            sb.append('}');
        } else if (value instanceof JsonArray) {
            ArrayList<Object> list = ((JsonArray) value).values();
            sb.append('[');
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                newLine(sb, indentFactor, indent + indentFactor);
                write(sb, list.get(i), indentFactor, indent + indentFactor);
            }
            // An empty array likewise prints as [].
            if (!list.isEmpty()) {
                newLine(sb, indentFactor, indent);
            }
            sb.append(']');
        } else if (value instanceof Boolean) {
            sb.append(value);
        } else if (value instanceof Double || value instanceof Float) {
            // NaN and infinities cannot be held in JSON, so they are printed as null.
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                sb.append("null");
            } else if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                sb.append((long) d);
            } else {
                sb.append(value);
            }
        } else if (value instanceof BigDecimal) {
            // Plain text avoids exponent form, so 1E+2 prints as 100.
            sb.append(((BigDecimal) value).toPlainString());
        } else if (value instanceof Number) {
            sb.append(value);
        } else {
            // Strings and any other object print as a quoted string of their toString text.
            sb.append(quote(value.toString()));
        }
    }

    private static void newLine(StringBuilder sb, int indentFactor, int indent) {
        // Adds nothing in compact mode, so the same write calls serve both layouts.
        if (indentFactor > 0) {
            sb.append('\n');
            for (int i = 0; i < indent; i++) {
                sb.append(' ');
            }
        }
    }

    /** The string as a JSON string literal, with quotes and escapes. */
    public static String quote(String string) {
        // A null string prints as an empty literal, two quote marks.
        if (string == null) {
            return "\"\"";
        }
        StringBuilder sb = new StringBuilder(string.length() + 2);
        sb.append('"');
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            switch (c) {
            case '"':
                sb.append("\\\"");
                break;
            case '\\':
                sb.append("\\\\");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            case '\t':
                sb.append("\\t");
                break;
            case '\b':
                sb.append("\\b");
                break;
            case '\f':
                sb.append("\\f");
                break;
            default:
                if (c < ' ') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
        }
        sb.append('"');
        return sb.toString();
    }
}
