/*
 * Selects where ProductUpdateIterator gets its items and what it emits.
 */
package unnamed;

enum ProductOperation {

    DELETE,
    UPDATE,
    DELETE_FROM_ITERATOR
}
