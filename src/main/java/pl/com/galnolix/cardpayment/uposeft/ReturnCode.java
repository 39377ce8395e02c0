/*
 * Lists the results returned by UposEft functions. ResponseCodes.toReturnCode maps integers onto
 * these constants and getReturnCodeMessage gives each one Polish text; eEFTClientAPI_RC_Exception
 * also stands for any unmapped number.
 */
package pl.com.galnolix.cardpayment.uposeft;

/**
 * Kod zwracany przez wybrane funkcje w UposEft.
 */
public enum ReturnCode {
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
    eEFTClientAPI_RC_Exception, // Some unknown exception occured.
    eEFTClientAPI_RC_InvalidAddress,
}
