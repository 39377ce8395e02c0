/*
 * Package-private enum of seven dialog kinds, from a single Ok button to menus and card data.
 */
package pl.com.galnolix.cardpayment.uposeft2;

enum DialogType
{
   eEftClientDialogType_Ok,
   eEftClientDialogType_OkCancel,
   eEftClientDialogType_YesNo,
   eEftClientDialogType_NoYes,
   eEftClientDialogType_YesNoCancel,
   eEftClientDialogType_Menu,
   eEftClientDialogType_CardData
}
