/*
 * A single no-argument callback, taken by ViewListener's addCallback methods.
 */
package unnamed;

public interface Callback2 {

    void invoke();
}
