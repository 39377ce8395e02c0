/*
 * Declares an empty package-private class with no fields or methods.
 */
package pl.com.galnolix.pos72db;

class DataTypeSwitchMap2 {
}
