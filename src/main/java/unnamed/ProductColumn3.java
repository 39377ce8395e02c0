/*
 * Names sixteen product columns, among them name, quantity and four prices.
 */
package unnamed;

public enum ProductColumn3
{
  NAME,
  QUANTITY,
  PRICE1,
  PRICE2,
  PRICE3,
  PRICE4,
  DEFBARCODE,
  PG,
  VAT,
  UN,
  
  BARCODES,
  
  CATEGORY,
  
  TYPE,
  ABBREVNAME,
  INDEKS,
  
  CG
}
