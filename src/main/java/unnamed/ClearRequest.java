/*
 * Holds the payload of a clear request. The command, transmission mode and subtype are fixed
 * constants, and only the command, the payload and an extra string that is always empty can be
 * read.
 */
package unnamed;

/**
 * Zadanie wyzerowania raportu
 */
public class ClearRequest {
    private final String prefix = "S";
    private final CommandType command = CommandType.CLEAR;
    private final TransmissionMode action = TransmissionMode.TRANSIMSION_GET_AND_RESET;
    private final SubType mode = SubType.BASIC;
    private final String payload;
    private final String extra;

    public ClearRequest(String payload) { this.payload = payload; extra = new String(); }

    public CommandType getCommand() { return command; }
    public String getPayload() { return payload; }
    public String getExtra() { return extra; }
}
