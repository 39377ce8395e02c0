/*
 * One built-in counter row: a document type plus a number that separates variants of that type, 0
 * for the base variant.
 */
package unnamed;

class DocumentCounterEntry {

    DocumentType7 type;
    int number;
    final DocumentCounterPanel owner;

    DocumentCounterEntry(DocumentCounterPanel owner, DocumentType7 type, int number) {
        this.owner = owner;
        this.type = type;
        this.number = number;
    }
}
