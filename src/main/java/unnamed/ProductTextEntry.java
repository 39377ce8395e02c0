/*
 * Holds a receipt operation type with editable text and hint strings, and can produce a copy of
 * itself.
 */
package unnamed;

class ProductTextEntry implements TextEntry {
  final Settings2 owner;

  private ReceiptOperationType product;
  private String text;
  private String hint;

  public ProductTextEntry(Settings2 owner, ReceiptOperationType product, String text, String hint) {
    this.owner = owner;
    this.text = "";
    this.hint = "";
    this.product = product;
    // A null text or hint throws NullPointerException here, since new String needs a non-null
    // argument.
    this.text = new String(text);
    this.hint = new String(hint);
  }

  @Override
  public ReceiptOperationType getProduct() {
    return this.product;
  }

  @Override
  public String getText() {
    return this.text;
  }

  @Override
  public String getHint() {
    return this.hint;
  }

  @Override
  public void setText(String value) {
    this.text = value;
  }

  @Override
  public void setHint(String value) {
    this.hint = value;
  }

  @Override
  public TextEntry copy() {
    // The copy shares owner and product with this entry; only its text and hint fields change
    // independently.
    return new ProductTextEntry(this.owner, this.product, this.text, this.hint);
  }
}
