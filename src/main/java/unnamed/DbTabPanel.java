/*
 * Settings tab that exposes its remote and local connection panels and its database type.
 */
package unnamed;

interface DbTabPanel extends ConfigTab {
	public DbConnectionPanel getRemoteTab();

	public DbConnectionPanel getLocalTab();

	public DbType getDbType();

	public void setListener(TitleProvider listener);
}
