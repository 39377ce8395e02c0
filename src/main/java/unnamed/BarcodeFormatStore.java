package unnamed;

import pl.com.galnolix.pos72db.ParsedCode;

/**
 * Where the barcode formats (weighed and priced codes) are kept: read them all, find one by its
 * id, find the code template that a scanned code matches, save or delete a format.
 */
public interface BarcodeFormatStore {
    BarcodeFormat[] getFormats();

    /** The format with the given id; throws when there is none. */
    BarcodeFormat findFormat(String id) throws BarcodeFormatException;

    /** The parsed code template for a scanned code, or null where none matches. */
    ParsedCode findTemplate(String code) throws BarcodeFormatException;

    /** Writes a new or changed format. */
    void storeFormat(BarcodeFormat format) throws BarcodeFormatException, DataException;

    /** Deletes the format with the given id. */
    void removeFormat(Value2 id) throws BarcodeFormatException, DataException;

    /** True where the formats can't be changed here. */
    boolean isReadOnly();
}
