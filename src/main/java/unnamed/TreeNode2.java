package unnamed;

/**
 * Tree node with depth, parent and containment.
 */
public interface TreeNode2 {
	public int getDepth();

	boolean contains(TreeNode2 node);

	TreeNode2 getParent();
}
