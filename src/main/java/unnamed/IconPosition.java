package unnamed;

/**
 * Położenie ikony na przycisku
 *
 */
public enum IconPosition {

    /**
     * Aligns the whole button content to the left.
     */
    ICON_ON_LEFT,

    /**
     * The icon goes above the text, which is centred under it.
     */
    ICON_ON_TOP
}
