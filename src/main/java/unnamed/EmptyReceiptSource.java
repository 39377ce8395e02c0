package unnamed;

/**
 * Read-only source over one receipt: closing does nothing and it never reports ready.
 */
class EmptyReceiptSource
  implements RefreshableView
{
  private Receipt5 receipt;

  EmptyReceiptSource(Receipt5 receipt)
  {
    this.receipt = receipt;
  }

  @Override
  public void close()
  {
  }

  @Override
  public FieldAccessor getModel() throws DataException {
    // Throws if the receipt given to the constructor was null.
    return receipt.getRecord();
  }

  @Override
  public boolean next() {
    return false;
  }

  @Override
  public String getTitle() {
    return "";
  }
}
