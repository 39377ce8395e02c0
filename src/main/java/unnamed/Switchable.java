/*
 * Contract for objects whose enabled flag can be read and set.
 */
package unnamed;

public interface Switchable {
    public boolean isEnabled();
    public void setEnabled(boolean enabled);
}
