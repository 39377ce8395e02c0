package pl.com.galnolix.cardpayment.uposeft2;

/**
 * How the EFT client shows the card data prompt for a request; a request built from the POS
 * transaction leaves it unspecified.
 */
enum DisplayMode
{
   eEFTClientAPI_CDIM_Unspecified
}
