package unnamed;

/**
 * Tree node that holds payments and a position.
 */
public interface TreeNode4
{
  public PaymentList getPayments();
  public void setPosition(int pos);
}
