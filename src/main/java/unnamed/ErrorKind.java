/*
 * Categories reported by PaymentException2: a server error code, a socket timeout, an XML failure,
 * or anything else.
 */
package unnamed;

public enum ErrorKind {
	Native, Socket, XML, Unknown
}
