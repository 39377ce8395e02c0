/*
 * Kinds of input PaymentUi.showDialog accepts as its inputType argument.
 */
package unnamed;

public enum InputType {

    None,

    Alpha,

    Num,

    AlphaNum,

    Password,

    CardData,

    Amount,

    Capital,

    All

}
