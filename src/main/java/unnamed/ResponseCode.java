/*
 * Five response codes: ACK, OK, ERR, REQ and NONE.
 */
package unnamed;

public enum ResponseCode {

    ACK,
    OK,
    ERR,
    REQ,
    NONE
}
