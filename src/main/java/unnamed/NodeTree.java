package unnamed;

/**
 * Flat indexed collection of TreeNode3 entries with a name, path and key.
 */
public interface NodeTree {
    int size();

    TreeNode3 getNode(int p0);

    void clear();

    void setNodes(TreeNode3[] p0);

    String getName();

    String getPath();

    String getKey();
}
