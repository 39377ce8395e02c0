/*
 * Sets of buttons that PaymentUi.showDialog takes as its buttons argument.
 */
package unnamed;

public enum ButtonSet2 {
    Ok,
    OkCancel,
    YesNo,
    NoYes,
    YesNoCancel,
    Cancel,
    Menu,
    CardData;
}
