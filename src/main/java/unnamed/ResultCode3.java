/*
 * Result codes a service reply can carry, from OK through failures such as reverted transactions
 * and exceeded limits, with OTHER as the catch-all.
 */
package unnamed;

public enum ResultCode3 {

    OK,
    UNKNOWN_OPERATION,
    PROTOCOL_ERROR,
    INTERNAL_ERROR,
    NO_CODE,
    NO_PRODUCT_TYPE,
    REVERTED,
    NO_TRANSACTION,
    MISSING_AMOUNT,
    OPERATION_NOT_ALLOWED,
    LIMIT_EXCEEDED,
    TIME_LIMIT_EXCEEDED,
    TRANS_LIMIT_EXCEEDED,
    OTHER;
}
