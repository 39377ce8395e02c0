/*
 * Package-private enum of four request outcomes: ok, DoNotHonour, ClientNotSupported and
 * ClientCancellation.
 */
package pl.com.galnolix.cardpayment.uposeft2;

enum RequestResult
{
   ok,
   eEFTClientAPI_RR_DoNotHonour,
   eEFTClientAPI_RR_ClientNotSupported,
   eEFTClientAPI_RR_ClientCancellation
}
