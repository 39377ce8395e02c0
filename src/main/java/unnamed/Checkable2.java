/*
 * Exposes two boolean checks of an object: validity and readiness.
 */
package unnamed;

public interface Checkable2 {

    boolean isValid();

    boolean isReady();
}
