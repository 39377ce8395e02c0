/*
 * Result codes that the payment dialog's listeners write into its state field.
 */
package unnamed;

enum DialogResult4 { YES, NO, OK, CANCEL, WAITING };
