/*
 * Chooses how a document is saved: PDF export or default ODF storage.
 */
package unnamed;

public enum DocumentFormat {

    Odf,
    Pdf
}
