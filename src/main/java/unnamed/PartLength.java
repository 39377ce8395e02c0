package unnamed;

/**
 * Długość części kodu kreskowego, od jednej do ośmiu cyfr.
 */
public enum PartLength {
    ONE,
    TWO,
    THREE,
    FOUR,
    FIVE,
    SIX,
    SEVEN,
    EIGTH
}
