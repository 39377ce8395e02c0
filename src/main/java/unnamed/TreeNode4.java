package unnamed;

/**
 * Holds the barcode list of a package and the selected position in it.
 */
public interface TreeNode4
{
  public PaymentList getBarcodeList();
  public void setSelectedIndex(int pos);
}
