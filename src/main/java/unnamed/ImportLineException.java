/*
 * Checked exception for one unparsable import line, keeping its message and the importer that
 * raised it.
 */
package unnamed;

@SuppressWarnings("serial")
class ImportLineException extends Exception {

    String message = "";
    final ProductListImporter owner;

    ImportLineException(ProductListImporter owner, String message) {
        super(message);
        this.owner = owner;
        this.message = message;
    }
}
