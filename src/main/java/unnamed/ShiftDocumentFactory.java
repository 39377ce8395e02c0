/*
 * Builds a RuleContext from a record, and the result is always a ShiftClearingDoc.
 */
package unnamed;

public class ShiftDocumentFactory {

    public static RuleContext create(FieldAccessor ds, DocumentService5 source) throws ShiftException, DetailedException, DataException {
        return new ShiftClearingDoc(ds, source);
    }
}
