/*
 * Maps ids as plain decimal text. Both format methods return String.valueOf. Every parse method
 * runs Integer.valueOf and wraps any Throwable in a SqlParseException whose message names the
 * record kind and the rejected text.
 */
package unnamed;

public class ExternalIdMapperImpl implements ExternalIdMapper {

    @Override
    public String formatExternalId(int id) {
        return String.valueOf(id);
    }

    @Override
    public int parseCustomerExtId(String extId) throws SqlParseException {
        try {
            // Integer.valueOf accepts an optional sign and leading zeros, so "+12" and "007" give
            // 12 and 7. Null, empty text, spaces, decimals and values outside the int range fail.
            // The Integer result is unboxed to int.
            return Integer.valueOf(extId);
        } catch (Throwable t) {
            throw new SqlParseException("Błąd konwersji ExternalId dla Kontrahenta : " + extId, t);
        }
    }

    @Override
    public int parsePaymentFormExtId(String extId) throws SqlParseException {
        try {
            return Integer.valueOf(extId);
        } catch (Throwable t) {
            throw new SqlParseException("Błąd konwersji ExternalId dla Formy Platnosci : " + extId, t);
        }
    }

    @Override
    public int parseVatRateExtId(String extId) throws SqlParseException {
        try {
            return Integer.valueOf(extId);
        } catch (Throwable t) {
            throw new SqlParseException("Błąd konwersji ExternalId dla Stawki Vat : " + extId, t);
        }
    }

    @Override
    public int parseGoodsExtId(String extId) throws SqlParseException {
        try {
            return Integer.valueOf(extId);
        } catch (Throwable t) {
            throw new SqlParseException("Błąd konwersji ExternalId dla Towaru : " + extId, t);
        }
    }

    @Override
    public int parseOperatorExtId(String extId) throws SqlParseException {
        try {
            return Integer.valueOf(extId);
        } catch (Throwable t) {
            throw new SqlParseException("Błąd konwersji ExternalId dla Operatora : " + extId, t);
        }
    }

    @Override
    public int parseCurrencyExtId(String extId) throws SqlParseException {
        try {
            return Integer.valueOf(extId);
        } catch (Throwable t) {
            throw new SqlParseException("Błąd konwersji ExternalId dla Waluty : " + extId, t);
        }
    }

    @Override
    public String formatExternalIdValue(int value) {
        return String.valueOf(value);
    }

}
