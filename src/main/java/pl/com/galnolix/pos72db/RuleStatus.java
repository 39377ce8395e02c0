/*
 * Five status constants for rules, declared in a fixed order.
 */
package pl.com.galnolix.pos72db;

public enum RuleStatus {
   WSZYSTKIE, AKTUALNE, PRZYSZLE, ZAKONCZONE, ODDATY;
}
