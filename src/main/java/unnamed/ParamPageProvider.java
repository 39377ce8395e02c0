/*
 * Lets a holder hand out its SettingsStore through getPage.
 */
package unnamed;

interface ParamPageProvider {

   public SettingsStore getPage();
}
