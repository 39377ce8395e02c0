/*
 * Declares four view constants that carry no fields or behavior of their own.
 */
package unnamed;

enum AppView {
    Login, Items, Totals, ReceiptView
}
