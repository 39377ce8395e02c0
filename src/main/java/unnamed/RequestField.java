/*
 * Eight request field names as plain constants with no attached codes.
 */
package unnamed;

enum RequestField {
    request_type,
    request_id,
    request_result,
    request_respose,
    data,
    transaction_data,
    message,
    receiptId
}
