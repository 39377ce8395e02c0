/*
 * Gives a station list delegate its default keyboard shortcuts and close label. Each action maps
 * to a fixed PosKeyDefinitions key, and close uses the cancel key with a localized cancel caption.
 * Saving is allowed by default, and subclasses override single members such as the edit key or
 * canSave to change one action.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

@SuppressWarnings("serial")
abstract class AbstractDialogKeys implements StationListDelegate
{
  
  @Override
  public Key2 getDeleteShortcut()
  {
    return PosKeyDefinitions.deleteKey;
  }
  
  @Override
  public Key2 getEditShortcut()
  {
    return PosKeyDefinitions.editKey;
  }
  
  @Override
  public Key2 getAddShortcut()
  {
    return PosKeyDefinitions.addKey;
  }
  
  @Override
  public Key2 getCloseShortcut()
  {
    // Closing shares the cancel key, and getCloseLabel pairs it with the bundle's cancel text.
    return PosKeyDefinitions.cancelKey;
  }
  
  @Override
  public Key2 getSaveShortcut()
  {
    return PosKeyDefinitions.enterKey;
  }
  
  @Override
  public Key2 getImportShortcut()
  {
    return PosKeyDefinitions.importKey;
  }
  
  @Override
  public Key2 getExportShortcut()
  {
    return PosKeyDefinitions.exportKey;
  }
  
  @Override
  public String getCloseLabel()
  {
    // The caption is looked up from MessageBundle3 on every call, so it follows whatever bundle
    // instance is current.
    return MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Anuluj");
  }
  
  @Override
  public boolean canSave()
  {
    // Saving is allowed by default; a read-only list such as ProfilePermissionsPanel returns false
    // instead.
    return true;
  }
}
