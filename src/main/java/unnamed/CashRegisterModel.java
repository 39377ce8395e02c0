/*
 * Five cash register model constants, the last one being OTHER.
 */
package unnamed;

public enum CashRegisterModel {
	D10, ZETA, SIGMA, MERA_PLUS, OTHER
}
