package unnamed;

/**
 * Reference to a stored document: its id, the key of its record and its name.
 */
public interface DocumentRef {

    /** Id of the document. */
    Value2 getId();

    /** Key of the document's record, whose description is kept. */
    Value2 getKey();

    /** Name (description) of the document. */
    String getName();
}
