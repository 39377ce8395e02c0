/*
 * Package-private enum of eight input modes, from None through text, numeric, password, card-data,
 * amount and capital entry.
 */
package pl.com.galnolix.cardpayment.uposeft2;

enum InputMode
{
   eEftClientInputMode_None,
   eEftClientInputMode_Alpha,
   eEftClientInputMode_Num,
   eEftClientInputMode_AlphaNum,
   eEftClientInputMode_Password,
   eEftClientInputMode_CardData,
   eEftClientInputMode_Amount,
   eEftClientInputMode_Capital
}
