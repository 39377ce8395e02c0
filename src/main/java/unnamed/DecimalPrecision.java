package unnamed;

/**
 * Precyzja części zmiennej kodu ważonego: liczba całkowita, dziesiąte, setne albo tysięczne.
 */
public enum DecimalPrecision {
    INTEGRAL,
    TENTH,
    HUNDREDTH,
    THOUSANDTH
}
