/*
 * A mutable description of one table column: its name, caption, width, order and a boolean flag.
 * Only a real width change notifies the optional callback, which lets an owner react to resizes.
 */
package unnamed;

class ColumnDefinition
  implements TreeNode3
{
  private int width;
  private int order;
  private String name;
  private String caption;
  private FlagCallback callback;
  
  ColumnDefinition(String name, String caption, int width, FlagCallback callback, int order)
  {
    this.name = name;
    this.caption = caption;
    this.width = width;
    this.callback = callback;
    this.order = order;
  }
  
  private ColumnDefinition(String name, String caption, int width, FlagCallback callback, int order, boolean flag)
  {
    this(name, caption, width, callback, order);
    // The flag is assigned after the delegated constructor has run, which overrides the field
    // initializer's false.
    this.flag = flag;
  }
  
  @Override
  public int getWidth()
  {
    return this.width;
  }
  
  @Override
  public String getCaption()
  {
    return this.caption;
  }
  
  @Override
  public String getName()
  {
    return this.name;
  }
  
  /**
   * Renames the column (the name edited in the column editor). Like caption changes, it does not
   * run the callback.
   */
  public void setName(String name)
  {
    this.name = name;
  }
  
  @Override
  public void setWidth(int width)
  {
    // Setting the same width does nothing, so the callback fires only on an actual change. A null
    // callback, as in copies, is skipped.
    if (width != this.width)
    {
      this.width = width;
      if (this.callback != null) {
        this.callback.execute();
      }
    }
  }
  
  @Override
  public void setCaption(String caption)
  {
    this.caption = caption;
  }
  
  @Override
  public TreeNode3 copy()
  {
    // The copy keeps the name, caption, width and flag, but it gets no callback and order -1, so
    // resizing it notifies no owner.
    return new ColumnDefinition(this.name, this.caption, this.width, null, -1, this.flag);
  }
  
  @Override
  public int getOrder()
  {
    return this.order;
  }
  
  @Override
  public void setOrder(int order)
  {
    this.order = order;
  }
  
  /**
   * Defaults to false and is changed only by the private constructor and by setFlag.
   */
  private boolean flag = false;
  
  @Override
  public boolean isFlag()
  {
    return this.flag;
  }
  
  @Override
  public void setFlag(boolean flag)
  {
    this.flag = flag;
  }
}
