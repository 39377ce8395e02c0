package pl.com.galnolix.receiptviewer;

/**
 * Co pokazuje ekran klienta: caly paragon albo biezaca pozycje (ustawienie "Mode").
 */
public enum DisplayMode {
    RECEIPT, POSITION
}
