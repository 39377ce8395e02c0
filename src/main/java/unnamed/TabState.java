/*
 * Visibility and selection flags of one receipt tab, set through ReceiptTabSettings, which is kept
 * as its owner.
 */
package unnamed;

class TabState {

  TabState(ReceiptTabSettings settings, boolean visible, boolean selected) {
    this.visible = false;
    this.selected = false;
    this.owner = settings;
    this.visible = visible;
    this.selected = selected;
  }
  boolean visible;
  boolean selected;
  final ReceiptTabSettings owner;
  
}
