package unnamed;

/**
 * Operation monitor that is started and stopped, and can report whether it is active.
 */
public interface OperationMonitor {

    boolean isActive();
    void start();
    void stop();

}
