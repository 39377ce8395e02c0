/*
 * A mutable holder for one boolean flag, set by the constructor and changed later through
 * setEnabled.
 */
package unnamed;

public class FlagHolder {
    public FlagHolder(final boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    private boolean enabled;
}
