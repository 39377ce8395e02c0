/*
 * Returns the editor's current m_confSave, read anew on each call, so reassignments are followed.
 */
package unnamed;

class CurrentSectionSupplier
  implements SettingsHolder
{
  final ParamConfigEditor owner;
  
  CurrentSectionSupplier(ParamConfigEditor editor)
  {
    this.owner = editor;
  }
  
  @Override
  public SettingsStore getSettingsStore()
  {
    return this.owner.m_confSave;
  }
}
