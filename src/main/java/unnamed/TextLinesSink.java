/*
 * Logger sink that also accepts a separate first and second text line.
 */
package unnamed;

public interface TextLinesSink extends MessageLogger2 {

    void setFirstLine(String first);

    void setSecondLine(String second);
}
