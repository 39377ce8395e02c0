/*
 * Error kinds that ServerStatus derives from the print server's err status codes.
 */
package unnamed;

public enum ServerErrorCode {
    ServerBusy,
    DataError,
    JsonNotRecognized,
    OrderNotRecognized,
    LabelDataError,
    LabelFormatUnknown;
}
