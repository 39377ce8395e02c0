/*
 * Four task states whose ordinals follow their order, IDLE through ERROR.
 */
package unnamed;

public enum TaskState {
    IDLE, PROCESSING, COMPLETED, ERROR
}
