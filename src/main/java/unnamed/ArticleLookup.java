package unnamed;

import java.util.List;

/**
 * Article lookups; every query can throw ProductQueryException.
 */
public interface ArticleLookup {
    VatRate5 getDefaultVatRate() throws ProductQueryException;

    FieldAccessor findByBarcode(Value2 barcode) throws ProductQueryException;

    FieldAccessor findByKey(Value2 key) throws ProductQueryException;

    FieldAccessor find(Value2 value) throws ProductQueryException;

    FieldAccessor[] findAll(String query) throws ProductQueryException;

    FieldAccessor findByAlias(Value2 alias) throws ProductQueryException;

    /**
     * Also throws DataExchangeException when the code cannot be parsed.
     */
    List parse(String code) throws DataExchangeException, ProductQueryException;
}
