/*
 * Package-private enum of seventeen API return codes; Success comes first, so its ordinal is zero,
 * and the rest cover timeout, connection, parameter, callback, initialization and abort failures.
 */
package pl.com.galnolix.cardpayment.uposeft2;

enum ReturnCode
{
   eEFTClientAPI_RC_Success,
   eEFTClientAPI_RC_Timeout,
   eEFTClientAPI_RC_ResourceDown,
   eEFTClientAPI_RC_UnexpectedMsg,
   eEFTClientAPI_RC_CommunicationError,
   eEFTClientAPI_RC_OpenConnectionError,
   eEFTClientAPI_RC_BadParam,
   eEFTClientAPI_RC_BadServerParam,
   eEFTClientAPI_RC_NotImplemented,
   eEFTClientAPI_RC_CallbackError,
   eEFTClientAPI_RC_InvalidFunPtr,
   eEFTClientAPI_RC_NotInitialized,
   eEFTClientAPI_RC_InitializationError,
   eEFTClientAPI_RC_DeinitializationError,
   eEFTClientAPI_RC_Exception,
   eEFTClientAPI_RC_InvalidAddress,
   eEFTClientAPI_RC_OperationAborted
}
