package unnamed;

/**
 * Error categories used to choose the message prefix.
 */
public enum ErrorKind {

    Socket,
    XMLComm,
    XML,
    Unknown
}
