/*
 * Wraps a single int as a tree node whose depth is that int; contains matches by equal depth, and
 * getParent returns a new node with the same depth.
 */
package unnamed;

class IndexValue
  implements TreeNode2
{
  private int value = -1;

  static TreeNode2 of(int value) {
    return new IndexValue(value);
  }

  private IndexValue(int value)
  {
    this.value = value;
  }

  @Override
  public int getDepth()
  {
    return value;
  }

  @Override
  public boolean contains(TreeNode2 child)
  {
    return child.getDepth() == getDepth();
  }

  @Override
  public TreeNode2 getParent()
  {
    return new IndexValue(value);
  }

  @Override
  public String toString()
  {
    return Integer.toString(value);
  }
}
