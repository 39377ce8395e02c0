package unnamed;

import java.util.List;

/**
 * Reference to a stored document: its id, the key of its record, its name, its items and the
 * stock option its stock is booked with.
 */
public interface DocumentRef {

    /** Id of the document. */
    Value2 getId();

    /** Key of the document's record, whose description is kept. */
    Value2 getKey();

    /** Name (description) of the document. */
    String getName();

    /** Items of the document (IdValuePair: product id and quantity) whose stock is booked. */
    List getItems();

    /** Passed on as the removeBlocked flag when the document's stock is booked. */
    boolean getStockOption();
}
