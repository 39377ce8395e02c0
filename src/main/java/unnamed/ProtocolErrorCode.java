package unnamed;

/**
 * Reprezentuje błędy protokołu wymiany informacji pomiędzy komputerem a
 * drukarką fiskalną.
 *
 * Nazwa zawiera kod błędu (np. <i>01</i> dla
 * <i>ProtocolErrorCode.PROTO_01_ERR_CMD_UNKNOWN</i>).
 */
public enum ProtocolErrorCode {

    /**
     * Each constant's number matches the code PrinterProtocolException sends and reads back, so 10
     * to 15 travel as 0x0A to 0x0F, and PROTO_99_UNKNOWN as 99.
     */
    PROTO_00_ERR_OK,
    PROTO_01_ERR_CMD_UNKNOWN,
    PROTO_02_ERR_CMD_MANDATORY_FIELDS,
    PROTO_03_ERR_DATA_CONVERSION,
    PROTO_04_ERR_TOKEN_INVALID,
    PROTO_05_ERR_CRC_INVALID,
    PROTO_06_ERR_FLD_INVALID,
    PROTO_07_ERR_CMD_LENGTH,
    PROTO_08_ERR_TOKEN_LENGTH,
    PROTO_09_ERR_CRC_LENGTH,
    PROTO_10_ERR_DATA_LENGTH,
    PROTO_11_ERR_INPUT_BUFFER_OVERRUN,
    PROTO_12_ERR_CMD_IMMEDIATE_FORBIDDEN,
    PROTO_13_ERR_TOKEN_NOT_FOUND,
    PROTO_14_ERR_INPUT_QUEUE_FULL,
    PROTO_15_ERR_SYNTAX,

    /**
     * Used for any text that is not a number and any number from 16 up, not only for the value 99.
     */
    PROTO_99_UNKNOWN,

}
