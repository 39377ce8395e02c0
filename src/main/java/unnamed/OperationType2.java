/*
 * Operation values sent by ErrorMessage, which defaults to Unknown.
 */
package unnamed;

public enum OperationType2 {

    Unknown,
    RetrievingData, SellingItem, Totalling, AddingTender, Authorising, FiscalError;

    private OperationType2() {
    }
}
