/*
 * Opens the card-panel editor for a CardPanelsItem when its button is clicked. The two branches
 * differ only in where the section name, storage path and image cache come from. Both build a
 * PanelConfigProvider with the same fixed group and prefix arguments and the button theme. Both
 * also route panel data through a listener that reads and writes owner.config.panelsData. After
 * showTabDialog returns, the owner's cancel is called, which reverts its accessor.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.paramconfig.ImageConfigManager;
import pl.com.galnolix.paramconfig.PanelConfigProvider;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CardPanelsAction
  implements ActionListener
{
  final PosSettingsPage dialogParent;
  /**
   * Fixed once by the item; it decides which branch actionPerformed takes on every click.
   */
  final boolean local;
  final ButtonTheme context;
  final CardPanelsItem owner;
  
  CardPanelsAction(CardPanelsItem item, boolean isLocal, PosSettingsPage settingsPage, ButtonTheme buttonTheme)
  {
    this.owner = item;
    this.local = isLocal;
    this.dialogParent = settingsPage;
    this.context = buttonTheme;
  }
  
  public void actionPerformed(ActionEvent event)
  {
      Object placeholder = null;
    CardPanelsEditor editor;
    if (this.local)
    {
      // panels taken from the settings page being edited
      String sectionName = this.dialogParent.getStatusListener().toString();
      // The normalised title of the settings page with cardPanels appended becomes the provider's
      // and editor's path.
      String path = StringUtils.normalizePath(this.dialogParent.getTitle()) + "cardPanels";
      
      ImageCache imageCache = this.dialogParent.getSelectionListener();
      // The group is set before the cache is handed to the provider, so the provider sees the
      // cache already scoped to CardPanels.
      imageCache.setGroup("CardPanels");
      
      CardPanelsParamListener listener = new CardPanelsParamListener(this);
      
      PanelConfigProvider provider = new PanelConfigProvider(listener, this.owner.parent.getLogger(), new String[] { sectionName }, path, imageCache, "Cp", "Panels", false, false, this.context);
      
      editor = new CardPanelsEditor(this.owner.parent, this.owner.config, this.owner.title, provider, path, this.local, this.context, sectionName);
    }
    else
    {
      // panels taken from the application's current database
      String sectionName = MainApplication.getDatabase().getSectionName();
      
      String path = StringUtils.normalizePath(ApplicationContext.getSettings().getDataPath()) + "cardPanels";
      
      // The cache is built from the current database's image configuration, with the missing-icon
      // image and the item's logger passed in alongside.
      ImageCache imageCache = ImageCacheFactory.createFromIcon(new ImageConfigManager(MainApplication.getDatabase().getConfig()), IconRegistry.missingIcon64.getIcon(100, false), this.owner.parent.getLogger());
      
      imageCache.setGroup("CardPanels");
      
      CardPanelsRemoteParamListener listener = new CardPanelsRemoteParamListener(this);
      PanelConfigProvider provider = new PanelConfigProvider(listener, this.owner.parent.getLogger(), new String[] { sectionName }, path, imageCache, "Cp", "Panels", false, false, this.context);
      
      editor = new CardPanelsEditor(this.owner.parent, this.owner.config, this.owner.title, provider, path, this.local, this.context, sectionName);
    }
    // This passes false to showTabDialog, whereas the other parameter buttons shown here pass
    // true.
    this.owner.parent.showTabDialog(editor, false);
    this.owner.cancel();
  }
}
