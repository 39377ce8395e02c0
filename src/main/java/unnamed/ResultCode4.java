/*
 * Lists the response codes a device reply can carry, each with a description, and looks one up by
 * its numeric value.
 */
package unnamed;

enum ResultCode4 {
    x30_OK(0x30, "Komenda wydana poprawnie"),
    x31_COMMAND_FAILURE(0x31, "Błąd komendy"),
    x32_COMMAND_NOT_KNOWN(0x32, "Nieznana komenda"),
    x33_BAD_ARGS(0x33, "Złe argumenty komendy"),
    x33_BAD_STATE(0x34, "Niepoprawne wywołanie – komenda nie może być wykonana w tym stanie"),
    x99_UNKNOWN(0x99, "Nieznana wartość w polu CODE przysłanym przez opłatomat");

    private final int code;
    private final String description;
    private int unknownValue;

    ResultCode4(int code, String description) {
        this.code = code;
        this.description = description;
        this.unknownValue = -1;
    }

    /**
     * Linear search by code. An unmatched value returns the single shared x99_UNKNOWN constant
     * with its unknownValue overwritten, so only the most recent unmatched code is held there. A
     * value of 0x99 matches directly and leaves unknownValue untouched.
     */
    static ResultCode4 fromCode(int code) {
        for (ResultCode4 result : values()) {
            if (result.code == code) {
                return result;
            }
        }
        ResultCode4 result = ResultCode4.x99_UNKNOWN;
        result.unknownValue = code;
        return result;
    }

    int getCode() {
        return code;
    }

    String getDescription() {
        return description;
    }
}
