/*
 * Declares a package-private class with an empty body and no members.
 */
package pl.com.galnolix.pos72db;

class EnumSwitchMaps {
}
