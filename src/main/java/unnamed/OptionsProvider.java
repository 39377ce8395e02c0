/*
 * Supplies the comment strings for a row; CommentCellEditor puts a placeholder in front of them.
 */
package unnamed;

public interface OptionsProvider {
	String[] getOptions(int rowIndex);
}
