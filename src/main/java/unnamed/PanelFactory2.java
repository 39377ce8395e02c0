/*
 * Declares six getters, each returning one ToolbarItem panel, first through sixth.
 */
package unnamed;

public interface PanelFactory2
{

  public ToolbarItem getFirstPanel();

  public ToolbarItem getSecondPanel();

  public ToolbarItem getThirdPanel();

  public ToolbarItem getFourthPanel();

  public ToolbarItem getFifthPanel();

  public ToolbarItem getSixthPanel();
}
