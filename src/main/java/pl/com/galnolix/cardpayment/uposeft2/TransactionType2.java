/*
 * Package-private enum of the two transaction types, sale and refund.
 */
package pl.com.galnolix.cardpayment.uposeft2;

enum TransactionType2
{
   eEFTClientAPI_TT_Sale,
   eEFTClientAPI_TT_Refund
}
