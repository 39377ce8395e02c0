package unnamed;

/**
 * The bracketed names give the export outcome each category maps to.
 */
enum NmvErrorType {
    Native, // natywne błędy integracji (Fail)
    Socket, // błędy sieciowe (Abort)
    XML, // błędne odpowiedzi serwera (Retry)
    Unknown      // (Retry)
}
