/*
 * Declares a public class with no fields, methods or behavior.
 */
package pl.com.galnolix.pcpos7.application.main;

public class EmptyPlaceholder {

}
