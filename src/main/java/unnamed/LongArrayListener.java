/*
 * Callback that receives an array of long values.
 */
package unnamed;

public interface LongArrayListener {

    public void notifyValues(long values[]);

}
