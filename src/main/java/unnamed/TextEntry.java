package unnamed;

/**
 * Editable text and hint attached to a receipt operation type.
 */
public interface TextEntry {
  public abstract ReceiptOperationType getProduct();

  public abstract String getText();

  public abstract String getHint();

  public abstract void setText(String paramString);

  public abstract void setHint(String paramString);

  /**
   * Returns an independent entry.
   */
  public abstract TextEntry copy();
}
