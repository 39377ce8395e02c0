package unnamed;

/**
 * Tree node with depth, parent and containment.
 */
public interface TreeNode2 {
	public int getDepth();

	boolean contains(TreeNode2 node);

	TreeNode2 getParent();

	/**
	 * Same as getDepth: the position of the receipt item the node stands for.
	 */
	default int getIndex() {
		return getDepth();
	}
}
