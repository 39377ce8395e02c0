/*
 * Declares a fixed set of amount-type constants. Only their names and their declaration order,
 * which fixes each ordinal, are defined here.
 */
package unnamed;

//======================================================================
enum AmountType
{
  typKwotyWplata,
  typKwotyWyplata,
  typKwotyWyplataDoBanku,
  typKwotyWyplataZwroty,
  typKwotyOtwarcie,
  typKwotyWplataMojeRachunki,
  typKwotyWyplatyCashBack,
  typKwotyWplatyBonCard,
  typKwotyWplatyNrb,
  typKwotyWplatDoladEnerg,
  typKowtyWplataPaySafe,
  typKwotyWplatyGiftCard,
  typKwotyWplatyZaFakture
}
