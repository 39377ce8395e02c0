package pl.com.galnolix.pcpos7.application.main;

import unnamed.LineDetail;

/**
 * Single line under an ItemGroup; only the title carries data, read from the parent document on
 * every call.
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
  public String getTooltip() {
    return "";
  }
  
  @Override
  public String getIcon() {
    return "";
  }
  
  @Override
  public String getTitle() {
    return parent.document.getDisplayName();
  }
  
  @Override
  public String getHint() {
    return "";
  }
  
}
