package unnamed;

/**
 * Tree node holding its own depth and a parent link, plus name, text, id and expanded state.
 */
public interface TreeNode3 {
    String getName();

    String getText();

    int getId();

    int getDepth();

    void setDepth(int p0);

    void setName(String p0);

    void setId(int p0);

    boolean isExpanded();

    void setExpanded(boolean p0);

    TreeNode3 getParent();
}
