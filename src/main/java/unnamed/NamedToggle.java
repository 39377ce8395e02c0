/*
 * A TaskSlot that also reports whether it is active and its label.
 */
package unnamed;

public interface NamedToggle extends TaskSlot {
    boolean isActive();

    String getLabel();
}
