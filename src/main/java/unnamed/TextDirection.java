/*
 * Enumerates two text directions; ButtonSettings defaults to LeftToRight.
 */
package unnamed;

public enum TextDirection {

    LeftToRight,
    UpToDown
}
