/*
 * A sale item: its unit, code, name and a SaleDocument2 returned as its VAT.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.SaleDocument2;
import unnamed.ShiftStatus;

public interface Item {
  
  public ShiftStatus getUnit();
  
  public String getCode();
  
  public String getItemName();
  
  public SaleDocument2 getVat();
  
}
