/*
 * Declares an empty package-private class with no fields, constructors or methods beyond the
 * implicit default.
 */
package unnamed;

class SwitchMaps5 {
}
