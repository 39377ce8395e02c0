/*
 * Observer told when items are added to or removed from a document, and when a header is set.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.SaleDocument2;

public interface ItemsListener {
  
  public void addItems(Item[] items, SaleDocument2 document);
  
  public void removeItems(Item[] items);
  
  public void setHeader(SaleDocument2 header);
  
}
