/*
 * Names five kinds of loyalty program; the constants carry no data or behavior.
 */
package pl.com.galnolix.pcpos7.application.main;

public enum LoyaltyType {
  DEFAULT_LOYALTY, COMARCH_LOYALTY, GLOBSOFT_LOYALTY, DEFAULTFLEET_LOYALTY, UTAFLEET_LOYALTY;
}
