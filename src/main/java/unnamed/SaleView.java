package unnamed;

/**
 * View a sale panel shows the sale on (MiniMarketFunctions.createSalePanel).
 */
public interface SaleView {
}
