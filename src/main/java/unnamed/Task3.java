/*
 * Single unit of work; Session3 runs an FtpManager through it.
 */
package unnamed;

public interface Task3 {
    void execute();
}
