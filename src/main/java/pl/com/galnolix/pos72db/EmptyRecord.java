/*
 * Declares a public class with no fields or methods.
 */
package pl.com.galnolix.pos72db;

public class EmptyRecord {}
