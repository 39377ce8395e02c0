/*
 * Contract for combining two int operands into one int result.
 */
package unnamed;

public interface IntBinaryOperation {


    int apply(final int left, final int right);
}
