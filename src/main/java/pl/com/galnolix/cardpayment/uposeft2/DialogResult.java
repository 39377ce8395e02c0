/*
 * Package-private enum naming seven dialog outcomes: Ok, Cancel, No, Yes, Reverse, NotImplemented
 * and Error.
 */
package pl.com.galnolix.cardpayment.uposeft2;

enum DialogResult
{
   eEftClientDialogResult_Ok,
   eEftClientDialogResult_Cancel,
   eEftClientDialogResult_No,
   eEftClientDialogResult_Yes,
   eEftClientDialogResult_Reverse,
   eEftClientDialogResult_NotImplemented,
   eEftClientDialogResult_Error
}
