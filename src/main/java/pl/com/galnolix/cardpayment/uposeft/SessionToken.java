/*
 * Type with no fields or methods; TUposEft holds one field of it, initially null.
 */
package pl.com.galnolix.cardpayment.uposeft;

class SessionToken
{
}
