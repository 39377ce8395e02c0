package unnamed;

/**
 * Remote control of the register; MainApplication holds one in a field that it never sets or reads, and no member is called.
 */
public interface RemoteControl {
}
