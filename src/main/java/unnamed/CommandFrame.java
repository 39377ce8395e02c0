/*
 * Immutable holder for a request's command, transmission mode, subtype, payload and extra text,
 * all set once in the constructor and read through getters.
 */
package unnamed;

/**
 * Ramka z zapytaniem
 */
public class CommandFrame {
    /**
     * Constant "S" prefix that no getter exposes.
     */
    private final String prefix = "S";
    private final CommandType command;
    private final TransmissionMode action;
    private final SubType mode;
    private final String payload;
    private final String extra;

    public CommandFrame(CommandType command, TransmissionMode action, SubType mode, String payload, String extra) {
        this.command = command;
        this.action = action;
        this.mode = mode;
        this.payload = payload;
        this.extra = extra;
    }

    public CommandType getCommand() { return command; }
    public SubType getMode() { return mode; }
    public TransmissionMode getAction() { return action; }
    public String getPayload() { return payload; }
    public String getExtra() { return extra; }
}
