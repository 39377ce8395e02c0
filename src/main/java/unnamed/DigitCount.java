package unnamed;

/**
 * Liczba cyfr kontrolnych w formacie kodu: brak, jedna albo dwie.
 */
public enum DigitCount {
    NONE,
    ONE_DIGIT,
    TWO_DIGITS
}
