package pl.com.galnolix.pcpos7.application.main;

import unnamed.AirTicket;
import unnamed.LineDetail;
import unnamed.Receipt5;

/**
 * Receipt entry with exactly one child line, whose title comes from the document's display name.
 */
class ItemGroup
  implements AirTicket {
  
  Receipt5 document;

  private LineDetail[] children;
  
  final FiscalReceiptManager outer;
  
  public ItemGroup(FiscalReceiptManager outer, Receipt5 document) {
    this.outer = outer;
    this.children = new LineDetail[1];
    this.document = document;
    children[0] = new GroupEntry(this, outer);
  }
  
  @Override
  public String getDescription() {
    return document.getName();
  }
  
  @Override
  public LineDetail[] getChildren() {
    return children;
  }
  
  @Override
  public String getKey() {
    // The key is always empty.
    return "";
  }
  
}
