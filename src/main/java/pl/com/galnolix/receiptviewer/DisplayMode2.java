package pl.com.galnolix.receiptviewer;

/**
 * Sposob pokazania biezacej pozycji: podstawowy albo pelny (ustawienie "ModePosition").
 */
public enum DisplayMode2 {
    BASIC, FULL
}
