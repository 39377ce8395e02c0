package unnamed;

/**
 * Tryb sprawdzania numeru NIP kontrahenta: YES - błędny NIP blokuje zapis, WARNING - tylko
 * ostrzeżenie, NO - bez sprawdzania.
 */
public enum NipValidationMode {
    YES,
    NO,
    WARNING;
}
