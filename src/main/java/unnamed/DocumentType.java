/*
 * Nine document kinds as enum constants; declaration order fixes each ordinal.
 */
package unnamed;

public enum DocumentType
{
  SprzedazDet ,
  WydaniePrezentu,
  PrzyjecieOpakowan,
  NotaObciazeniowa,
  WydaniePrezentuFiskalnego,
  FakturaVATOnline,
  WZOnline,
  WZParOnline,
  RWOnline
}
