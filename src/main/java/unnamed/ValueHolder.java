/*
 * Declares a string value that can be both read and set.
 */
package unnamed;

public interface ValueHolder {

    public void setValue(String value);
    public String getValue();
}
