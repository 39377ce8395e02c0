/*
 * Lists the four import outcomes, as returned by ProductImport.getStatus.
 */
package unnamed;

public enum ImportStatus {
    Completed,
    InCompleted_WriteExternalId,
    InCompleted_NoWriteExternalId,
    NotImported
}
