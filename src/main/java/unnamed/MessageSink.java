/*
 * Receives output and yes/no questions during session accept and print calls.
 */
package unnamed;

public interface MessageSink {

    void display(String message);

    boolean askYesNo(String question);

    void report(String message);
}
