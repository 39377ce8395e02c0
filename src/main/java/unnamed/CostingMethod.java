/*
 * Costing choices a document line keeps through setCostingMethod and getCostingMethod.
 */
package unnamed;

public enum CostingMethod {

    FIFO,
    TABLE,
    NONE;
}
