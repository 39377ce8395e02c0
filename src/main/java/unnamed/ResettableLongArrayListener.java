/*
 * LongArrayListener that can also be reset.
 */
package unnamed;

public interface ResettableLongArrayListener extends LongArrayListener {
    public void reset();
}
