/*
 * Named group of products, each described as a DiscountInfo.
 */
package unnamed;

public interface ProductGroup {
	String getName();
  DiscountInfo[] getProducts();
}
