/*
 * Key, value and label texts; Exporter.printItemInfo prints an array of them.
 */
package unnamed;

public interface TextLine {

    String getKey();
    String getValue();
    String getLabel();
}
