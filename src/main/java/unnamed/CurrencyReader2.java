/*
 * Saves either an identifier value or a record; both may reject input.
 */
package unnamed;

public interface CurrencyReader2 {

    void saveCategory(Value2 value) throws ValidationException4;

    void saveRecord(FieldAccessor value) throws ValidationException4;

}
