/*
 * Always reports enabled; isEnabled is package-private, so only classes in this package can call
 * it.
 */
package unnamed;

public class EnabledCheck {

    boolean isEnabled() {
        return true;
    }
}
