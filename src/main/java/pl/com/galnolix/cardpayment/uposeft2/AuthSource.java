package pl.com.galnolix.cardpayment.uposeft2;

/**
 * Authorization sources of a transaction, as the adapter reports them; EftCodeMapper turns them into codes.
 */
enum AuthSource
{
   eEFTClientAPI_AS_Reserved_1,
   eEFTClientAPI_AS_Online,
   eEFTClientAPI_AS_Local,
   eEFTClientAPI_AS_Referral,
   eEFTClientAPI_AS_Offline
}
