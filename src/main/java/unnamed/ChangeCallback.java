package unnamed;

/**
 * Callback fired when the observed data changes.
 */
public interface ChangeCallback {
    /**
     * Reakcja na zmianę.
     */
    void onChange();

}
