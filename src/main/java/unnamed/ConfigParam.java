/*
 * Setting keys; each constant's toString() names one ElzabLanDevice parameter.
 */
package unnamed;

enum ConfigParam {

  Background,
  Beep,
  LeadingZeroDelete,
  ShowCurrency,
  ShowCustomerCardPoints,
  ShowInfoTime,
  ShowNoRecord,
  ShowPrice,
  WorkMode
}
