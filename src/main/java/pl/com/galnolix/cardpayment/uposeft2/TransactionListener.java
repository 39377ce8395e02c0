/*
 * Interface with no methods. TUposEft2Server stores one through setListener.
 */
package pl.com.galnolix.cardpayment.uposeft2;

interface TransactionListener {
  
}
