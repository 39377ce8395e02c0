/*
 * Returns the editor's m_confSave as read at call time, so it reflects the store currently bound.
 */
package unnamed;

class CurrentSectionSupplierAlt
  implements SettingsHolder
{
  final ParamConfigEditor owner;
  
  CurrentSectionSupplierAlt(ParamConfigEditor editor)
  {
    this.owner = editor;
  }
  
  @Override
  public SettingsStore getSettingsStore()
  {
    return this.owner.m_confSave;
  }
}
