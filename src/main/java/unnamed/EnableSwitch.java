/*
 * Contract for a component whose enabled state a boolean switches.
 */
package unnamed;

public interface EnableSwitch {
    void setEnabled(boolean enable);
}
