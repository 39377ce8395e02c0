package unnamed;

/**
 * Lock around printer operations: acquired before an operation, released after it, and touched
 * to keep it held.
 */
public interface OperationMonitor {

    boolean acquire();
    void release();
    void touch();

}
