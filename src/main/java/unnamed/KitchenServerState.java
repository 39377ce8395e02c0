package unnamed;

/**
 * State flags of the kitchen server connection.
 */
public interface KitchenServerState {
    boolean isOpen();
    boolean isCleared();
    boolean isActive();
    boolean isEnabled();
}
