package pl.com.galnolix.postpiscan;

/**
 * One item the self-scan host adds to the transaction: the code, the quantity or weight, and the
 * price it may force.
 */
public class SaleItem {

   public String itemCode;

   public Integer quantity;

   public Integer weight;

   public Long finalPrice;

   public boolean forceUseOfFinalPrice;

   public boolean salesReturn;
}
