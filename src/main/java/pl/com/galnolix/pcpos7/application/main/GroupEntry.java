package pl.com.galnolix.pcpos7.application.main;

import unnamed.LineDetail;

/**
 * Single leg under an ItemGroup; only the flight number carries data, read from the parent
 * document on every call.
 */
class GroupEntry
  implements LineDetail {
  
  final ItemGroup parent;
  
  final FiscalReceiptManager outer;
  
  GroupEntry(ItemGroup parent, FiscalReceiptManager outer) {
    super();
    this.parent = parent;
    this.outer = outer;
  }
  
  @Override
  public String getDeparture() {
    return "";
  }
  
  @Override
  public String getArrival() {
    return "";
  }
  
  @Override
  public String getFlightNumber() {
    return parent.document.getCashierCode();
  }
  
  @Override
  public String getCarrier() {
    return "";
  }
  
  @Override
  public String getBoardingPass() {
    return "";
  }
  
  @Override
  public String getTicketNumber() {
    return "";
  }
  
  @Override
  public String getTransitPort() {
    return "";
  }
  
}
