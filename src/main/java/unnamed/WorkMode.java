/*
 * Lookup orders; ElzabLanDevice maps setting indexes to them through its own array.
 */
package unnamed;

enum WorkMode {

  KLIENCI_POTEM_TOWARY,
  TOWARY_POTEM_KLIENCI,
  TYLKO_KLIENCI,
  TYLKO_TOWARY
}
