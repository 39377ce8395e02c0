package unnamed;

/**
 * The lines of a document by position.
 */
interface DocumentPositions {

    int getCount();

    LineItem2 getPosition(int index);
}
