/*
 * Package-private enum of six reversal reasons: None first, then three Rev_ variants, Decline and
 * PrintApprovalFailed.
 */
package pl.com.galnolix.cardpayment.uposeft2;

enum ReversalReason
{
   eEFTClientAPI_NRR_None,
   eEFTClientAPI_NRR_Rev_DoNotHonour,
   eEFTClientAPI_NRR_Rev_ClientNotSupported,
   eEFTClientAPI_NRR_Rev_ClientCancellation,
   eEFTClientAPI_NRR_Decline,
   eEFTClientAPI_NRR_PrintApprovalFailed
}
