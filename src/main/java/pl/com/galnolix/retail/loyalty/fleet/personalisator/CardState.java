package pl.com.galnolix.retail.loyalty.fleet.personalisator;

/**
 * State of the reader and of the card in it, as the personaliser's monitor reports it.
 */
enum CardState {

    cs_01NoReader, cs_02NoCardInserted, cs_03CardWithoutCode, cs_04CardFormatted, cs_05CardPersonalized, cs_06Error;

}
