/*
 * Converts between internal integer ids and external id text. There is one parse method per kind
 * of record, and each throws SqlParseException on text it cannot convert.
 */
package unnamed;

public interface ExternalIdMapper {

    String formatExternalId(int id);
    int parseCustomerExtId(String extId) throws SqlParseException;
    int parsePaymentFormExtId(String extId) throws SqlParseException;
    int parseVatRateExtId(String extId) throws SqlParseException;
    int parseGoodsExtId(String extId) throws SqlParseException;
    int parseOperatorExtId(String extId) throws SqlParseException;
    int parseCurrencyExtId(String extId) throws SqlParseException;

    String formatExternalIdValue(int id);
}
