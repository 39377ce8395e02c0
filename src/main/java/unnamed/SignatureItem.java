/*
 * A receipt extra field with a fixed type and label, marked not required, not visible and not
 * editable.
 */
package unnamed;

class SignatureItem implements ReceiptExtra {

  private ReceiptFieldType kind;
  private String value;
  final FiscaltrustPrinterProxy context;
  
  SignatureItem(FiscaltrustPrinterProxy givenContext, ReceiptFieldType type, String label) {
    this.context = givenContext;
    this.value = "";
    this.kind = type;
    this.value = new String(label);
  }
  
  @Override
  public ReceiptFieldType getFieldType() {
    return kind;
  }
  
  @Override
  public String getLabel() {
    // Returns a fresh copy of the stored label on each call.
    return new String(value);
  }
  
	@Override
	public boolean isRequired() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public boolean isEditable() {
		return false;
	}
  
}
