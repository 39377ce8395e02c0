/*
 * Exception in the ConfigException2 family. Some constructors take a second string, but it is not
 * stored, and getDetail returns an empty string whatever was passed.
 */
package unnamed;

public class DetailedException extends ConfigException2 {

    public DetailedException(String s, String s1) {
        super(s);
    }

    public DetailedException(String message, Throwable cause) {
        super(message, cause);
    }

    public DetailedException(String s) {
        super(s);
    }

    public DetailedException(String s, String s1, Throwable throwable) {
        super(s, throwable);
    }

    public String getDetail() {
        return "";
    }
}
