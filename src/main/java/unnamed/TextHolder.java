/*
 * Holds a text value that subclasses set through the protected field; callers only read it.
 */
package unnamed;

public class TextHolder {

    protected String value;

    public String getValue() {
        return value;
    }

}
