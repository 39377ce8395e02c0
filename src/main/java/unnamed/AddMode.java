package unnamed;

/**
 * Whether a scanned code may add a new item or card: never, only for registered cards, or always.
 */
public enum AddMode {
    NO,
    YES_REGISTERED_CARDS,
    YES_ALWAYS
}
