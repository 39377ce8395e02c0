package unnamed;

/**
 * How an entry's figure is meant in a price or set rule: as a value of its own.
 */
public enum ValueKind {
    Value
}
