/*
 * Range kinds that describeDateRange turns into semicolon-separated text.
 */
package pl.com.galnolix.pos72db;

public enum DateRangeType {
	All,
	Today,
	LastDay,
	Beetwen,
	FromDate

}
