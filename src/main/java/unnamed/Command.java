/*
 * Enumerates the protocol commands, each with a fixed integer code, and maps codes back to
 * constants through a static lookup table that is built once, when the enum class is initialized.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

enum Command {
    STATUS(0),
    TR_START(1),
    TR_END(2),
    TR_CANCEL(3),
    TR_ADD_ITEM(4),
    TR_REMOVE_ITEM(5),
    TR_ADD_LOYALTY(6),
    ITEM_SEARCH(7),
    COMMIT_PAYMENT(8),
    CASHIER_MENU_LIST(9),
    PING(10),
    TR_ADD_BAGS(11),
    SEND_CONFIG(12),
    CASHIER_MENU_SELECTION(13),
    MESSAGE_RESPONSE(14),
    MESSAGE_REQUEST(15),
    CANCEL_PAYMENT(16),
    LOGIN(17),
    LOGOUT(18),
    SHUTDOWN_POS(19),
    API_VERSION(20),
    VERSION(21),
    TR_ADD_NIP(22),
    UNKNOWN(99),
    EMPTY(100);
    
    private final int code;
    private static final Map byCode;
    
    static {
        // Filled after all constants exist; every code is distinct, so no entry overwrites
        // another.
        byCode = new HashMap();
        for (Command value : Command.values()) {
            byCode.put(value.code, value);
        }
    }
    
    private Command(int code) {
        this.code = code;
    }
    
    public int getCode() {
        return code;
    }
    
    /**
     * Any code missing from the table, such as 42, yields UNKNOWN instead of null; 99 also yields
     * UNKNOWN, through its own entry.
     */
    public static Command fromCode(int code) {
        Command result = (Command)byCode.get(code);
        if (result == null)
            return Command.UNKNOWN;
        else
            return result;
    }
}
