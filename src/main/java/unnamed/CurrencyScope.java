/*
 * Chooses which currencies apply: only the default one, all of them, or all of them limited to
 * cash.
 */
package unnamed;

public enum CurrencyScope {
	ONLYDEFAULTCURRENCY,
	ALL,
	ALL_CURRENCIES_ONLY_CASH
}
