/*
 * Storage modes, each carrying a fixed integer code from 0 to 2, returned by getValue.
 */
package unnamed;

/**
 * Tryb składowania
 */
public enum PackingMode {
    sktPalety(0),
    sktMix(1),
    sktWarstwy(2);
    private int value = 0;

    private PackingMode(int value) {
        this.value = value;
    }
    
    public int getValue() {
        return value;
    }
}
