/*
 * Binds a settings button to which of the item list and category main tabs is enabled, turning the
 * two device setting flags into one choice value and back, so that setValue leaves at most one of
 * the two tabs enabled.
 */
package unnamed;

class ProductListTabBinding extends ButtonBindingBase
{
  final PosSettingsPage page;

  ProductListTabBinding(PosSettingsPage settingsPage)
  {
    super(settingsPage);
    page = settingsPage;
  }

  // 1 = item list tab, 2 = category tab, 0 = neither
  @Override
  public Object getValue()
  {
    boolean itemListEnabled = this.page.context.getSession().getDeviceSettings().isTabEnabled(MainTab.Tab_ItemList);
    boolean categoryEnabled = this.page.context.getSession().getDeviceSettings().isTabEnabled(MainTab.Tab_Category);
    // If both flags are on, the item list wins and the choice reads 1.
    return itemListEnabled ? Integer.valueOf(1) : (categoryEnabled ? Integer.valueOf(2) : Integer.valueOf(0));
  }

  @Override
  public void setValue(Object value)
  {
    Integer choice = (Integer) value;

    if (choice.intValue() == 1)
    {
      this.page.context.getSession().getDeviceSettings().setTabEnabled(MainTab.Tab_Category, false);
      this.page.context.getSession().getDeviceSettings().setTabEnabled(MainTab.Tab_ItemList, true);
    }
    else
    {
      if (choice.intValue() == 2)
      {
        this.page.context.getSession().getDeviceSettings().setTabEnabled(MainTab.Tab_Category, true);
        this.page.context.getSession().getDeviceSettings().setTabEnabled(MainTab.Tab_ItemList, false);
      }
      else
      {
        // Any choice other than 1 or 2, such as 0 or 5, turns both tabs off.
        this.page.context.getSession().getDeviceSettings().setTabEnabled(MainTab.Tab_Category, false);
        this.page.context.getSession().getDeviceSettings().setTabEnabled(MainTab.Tab_ItemList, false);
      }
    }
  }
}
