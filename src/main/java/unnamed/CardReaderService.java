package unnamed;

/**
 * Card reader service; MainApplication imports the name, and no member is called.
 */
public interface CardReaderService {
}
