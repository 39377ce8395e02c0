/*
 * Empty class. TUposEft2Server passes a fresh instance as the last argument of each native call.
 */
package pl.com.galnolix.cardpayment.uposeft2;

class EmvOptions {

}
