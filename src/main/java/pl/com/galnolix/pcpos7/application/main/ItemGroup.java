package pl.com.galnolix.pcpos7.application.main;

import unnamed.AirTicket;
import unnamed.LineDetail;
import unnamed.Receipt5;

/**
 * Air ticket of a receipt with exactly one leg, whose flight number comes from the document.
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
  public String getTicketNumber() {
    return document.getName();
  }
  
  @Override
  public LineDetail[] getLegs() {
    return children;
  }
  
  @Override
  public String getPassengerName() {
    // The passenger name is always empty.
    return "";
  }
  
  /**
   * The ticket starts where its first leg departs.
   */
  @Override
  public String getStartingAirportCode() {
    return children[0].getDeparture();
  }
  
  /**
   * The ticket ends where its last leg arrives.
   */
  @Override
  public String getDestinationPort() {
    return children[children.length - 1].getArrival();
  }
  
}
