/*
 * A display label paired with an integer code.
 */
package unnamed;

public interface NamedIntValue {

    public String getLabel();

    public int getCode();

}
