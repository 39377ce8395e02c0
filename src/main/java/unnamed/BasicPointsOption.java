/*
 * Answers CouponStatus queries with the enabled flag, required flag and label passed to the
 * constructor; no method changes them later.
 */
package unnamed;

/**
 * Simple CouponStatus holding fixed values given at construction.
 */
public class BasicPointsOption implements CouponStatus {

    /**
     * These defaults are always overwritten, since the only constructor assigns all three fields.
     */
    private boolean enabled = false;
    private boolean required = false;
    private String label = "";

    public BasicPointsOption(boolean enabled, boolean required, String label) {
        super();
        this.enabled = enabled;
        this.required = required;
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isRequired() {
        return required;
    }
}
