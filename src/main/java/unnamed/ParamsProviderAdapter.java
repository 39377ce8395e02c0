/*
 * Exposes the editor's m_confSave store as this holder's page, reading the field afresh on every
 * call.
 */
package unnamed;

class ParamsProviderAdapter implements SettingsHolder
{
	final ParamConfigEditor owner;

	ParamsProviderAdapter(ParamConfigEditor owner)
	{
		this.owner = owner;
	}

	@Override
	public SettingsStore getPage()
	{
		return owner.m_confSave;
	}
}
