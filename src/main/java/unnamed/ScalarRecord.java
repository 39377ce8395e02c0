package unnamed;

/**
 * Zestaw ustawien liczbowych z kasy: znak i kolejne wartosci w kolejnosci konstruktora.
 */
public class ScalarRecord {

    public final String sign;
    public final double[] values;

    public ScalarRecord(String sign, double... values) {
        this.sign = sign;
        this.values = values.clone();
    }
}
