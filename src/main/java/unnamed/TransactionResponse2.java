/*
 * Transaction reply: operation result, card data source and an item group.
 */
package unnamed;

public interface TransactionResponse2 {
  OperationResult getResult();
  CardDataSource getTransaction();
  ProductGroup getItemGroup();
}
