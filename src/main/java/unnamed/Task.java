/*
 * Callback interface whose single run method takes no arguments and returns nothing.
 */
package unnamed;

public interface Task {
    void run();
}
