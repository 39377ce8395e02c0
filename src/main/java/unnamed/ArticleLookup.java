/*
 * Look-up operations for articles: the default VAT rate, assortments, units and categories by id,
 * a record by key, all records for a query string, and parsing a code into a list.
 */
package unnamed;

import java.util.List;

public interface ArticleLookup {
    VatRate5 getDefaultVatRate() throws ProductQueryException;

    FieldAccessor findAssortment(Value2 id) throws ProductQueryException;

    FieldAccessor findByKey(Value2 key) throws ProductQueryException;

    FieldAccessor findUnit(Value2 id) throws ProductQueryException;

    FieldAccessor[] findAll(String query) throws ProductQueryException;

    FieldAccessor findCategory(Value2 id) throws ProductQueryException, DataException;

    List parse(String code) throws DataExchangeException, ProductQueryException;
}
