/*
 * Empty class. TUposEft2Server declares a field of this type that starts as null.
 */
package pl.com.galnolix.cardpayment.uposeft2;

class PendingTransaction {

}
