/*
 * Supplies a PrintableSection; ApplicationState hands it out through getKeyboard.
 */
package unnamed;

public interface DataSource4 {

	PrintableSection getData();
}
