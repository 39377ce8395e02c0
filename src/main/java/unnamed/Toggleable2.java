/*
 * Declares an object with an integer state and an active flag that can be read and set.
 */
package unnamed;

public interface Toggleable2 {

    int getState();

    boolean isActive();

    void setActive(boolean b);
}
