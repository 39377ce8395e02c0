/*
 * Lets a pinpad request pick a customer. It shows a customer selection dialog as a tab of the
 * document view's parent window and returns the dialog's selection. It reports no progress object.
 */
package unnamed;

class ReceiptWindowFactory
implements PinpadRequest {

  WzDocumentView owner;

  public ReceiptWindowFactory(WzDocumentView owner, Value2 operator) throws CustomerException {
    this.owner   = owner;
    this.session = null;
    this.session = operator;
  }

  private Value2 session;

  @Override
  public PinpadResult2 selectCustomer(CustomerIdType customerIdType, Customer2[] customers, String parentId,
                         boolean searchByParentId) {
    CustomerSelectDialog cust = new CustomerSelectDialog(customerIdType, owner.parentWindow, customers, parentId,
    session, searchByParentId);
    owner.parentWindow.showTab(cust, true);
    return cust.getSelection();
  }

  @Override
  public AwaitableProgress getProgress() {
    return null;
  }
}
