/*
 * Terminal packet kinds; buildPacket encodes four of them and throws NoSuchElementException for
 * the rest.
 */
package unnamed;

enum TerminalPacketType {

    SaleRequest, SaleResponse,
    TransactionRequest, TransactionResponse,
    DeviceError, DeviceErrorAck,
    PingRequest, InfoResponse,
}
