/*
 * Static helpers building Value, Range and NamedPair objects.
 */
package unnamed;

public class ConditionFactory {

    /**
     * Value's constructor is package-private, so code outside the package creates values here.
     */
    public static Value createValue(int aValue) {
        return new Value(aValue);
    }

    public static Range createRange(int aFrom, int aTo) {
        return new Range(aFrom, aTo);
    }

    public static NamedPair createNamedPair(String first, String second) {
        return new SimpleNamedPair(first, second);
    }
}
