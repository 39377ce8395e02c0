/*
 * Contract for a product-bound text with a hint, editable through setters and duplicable via copy.
 */
package unnamed;

public interface TextEntry {
  public abstract ReceiptOperationType getProduct();

  public abstract String getText();

  public abstract String getHint();

  public abstract void setText(String text);

  public abstract void setHint(String hint);

  public abstract TextEntry copy();
}
