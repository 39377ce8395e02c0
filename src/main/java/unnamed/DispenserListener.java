/*
 * Callback contract: it receives each new status record and can describe itself.
 */
package unnamed;

public interface DispenserListener {
    void onStatusChanged(ValueRecord status);

    String describe();
}
