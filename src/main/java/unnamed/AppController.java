package unnamed;

/**
 * Application controller a sale panel is driven by (MiniMarketFunctions.createSalePanel).
 */
public interface AppController {
}
