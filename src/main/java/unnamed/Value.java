/*
 * Holds one int, set when constructed and read through getValue.
 */
package unnamed;

public class Value {

    private int value = 0;


    Value(int aValue) {
        value = aValue;
    }

    public int getValue() {
        return value;
    }

}
