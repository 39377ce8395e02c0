/*
 * Item error values sent by ErrorMessage, which defaults to Unknown.
 */
package unnamed;

public enum ItemErrorType {

    Unknown,
    Restricted, NotFound, NeedDob, NeedQuantity, NeedPrice, NeedWeight, Excise;

    private ItemErrorType() {
    }
}
