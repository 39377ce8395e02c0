/*
 * Three outcomes that UpgradeSupportChecker.getSupportLevel derives from Wersja_7_2 rows.
 */
package unnamed;

public enum SupportLevel {
   NO_SUPPORT,
   NO_SUPPORT_DOWGRADE_119,
   SUPPORT,
}
