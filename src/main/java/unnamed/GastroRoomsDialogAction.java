/*
 * Opens the card-panel editor for gastronomy rooms from a MaxImageSizeEditor button. With the flag
 * set, the config group, group name and image cache come from a PosSettingsPage, and reads and
 * writes go through GastroRoomsEditorListener to a ValueStore. Without the flag they come from the
 * application database and data directory, and go through GastroRoomsPosListener to the owner's
 * accessor. Both branches build a PanelConfigProvider with a GastroRoom fallback panel. Each then
 * creates a CardPanelsManager limited to the owner's maximum image size, shows its dialog and
 * finally calls the owner's cancel().
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.JDialog;

import pl.com.galnolix.paramconfig.ImageConfigManager;
import pl.com.galnolix.paramconfig.PanelConfigProvider;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class GastroRoomsDialogAction implements ActionListener {
    /**
     * Fixed at construction; on every click, true selects the settings-page branch and false the
     * database branch.
     */
    final boolean gastroRoomsFlag;
    final PosSettingsPage roomsEditor;
    final ValueStore valueStore;
    final ButtonTheme dataContainer;
    final MaxImageSizeEditor owner;

    GastroRoomsDialogAction(MaxImageSizeEditor owner,
                            boolean gastroRoomsFlag,
                            PosSettingsPage roomsEditor,
                            ValueStore valueStore,
                            ButtonTheme dataContainer) {
        this.owner = owner;
        this.gastroRoomsFlag = gastroRoomsFlag;
        this.roomsEditor = roomsEditor;
        this.valueStore = valueStore;
        this.dataContainer = dataContainer;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Stays null if the CardPanelsManager constructor throws; the exception is only logged, and
        // no dialog is shown.
        CardPanelsManager manager = null;
        // Appended to the normalised path to form the card group name, i.e. whatever normalizePath
        // returns followed by gastroRooms.
        String roomsSuffix = "gastroRooms";
        if (this.gastroRoomsFlag) {
            String configGroup = this.roomsEditor.getStatusListener().toString();
            String groupName = StringUtils.normalizePath(this.roomsEditor.getTitle()) + roomsSuffix;
            ImageCache imageCache = this.roomsEditor.getSelectionListener();
            // Both branches use the same cache group and the same "Cp"/"GastroRooms" provider
            // arguments. The two sources differ only in config group, group name, image cache and
            // listener.
            imageCache.setGroup("GastroRooms");
            GastroRoomsEditorListener listener = new GastroRoomsEditorListener(this);
            PanelConfigProvider provider = new PanelConfigProvider(listener
                    , this.owner.owner.getLogger()
                    , new String[]{configGroup}
                    , groupName
                    , imageCache
                    , "Cp"
                    , "GastroRooms"
                    , false
                    , false
                    , this.dataContainer);
            // Supplies a GastroRoom panel from PanelFactory3 as the provider's fallback.
            provider.setFallbackProvider(PanelFactory3.createPanelForType(PanelType.GastroRoom, this.dataContainer));

            try {
                // Only Exception subclasses are caught and logged at SEVERE through the owner's
                // owner logger; Errors still propagate out of actionPerformed.
                manager = new CardPanelsManager(provider, groupName, PanelType.GastroRoom, this.dataContainer, this.owner.getMaxImageSize());
            } catch (Exception ex) {
                this.owner.owner.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
            }
        } else {
            // The config group here is the database section name, and the group name is built from
            // the data directory.
            String configGroup = MainApplication.getDatabase().getSectionName();
            String groupName = StringUtils.normalizePath(ApplicationContext.getSettings().getDataDirectory()) + roomsSuffix;
            // Unlike the other branch, this image cache is created anew on each click from the
            // database configuration instead of being taken from a listener.
            ImageCache imageCache = ImageCacheFactory.createFromIcon(new ImageConfigManager(
                            MainApplication.getDatabase().getConfig())
                    , IconRegistry.missingIcon64.getIcon(100, false)
                    , this.owner.owner.getLogger());
            imageCache.setGroup("GastroRooms");
            GastroRoomsPosListener listener = new GastroRoomsPosListener(this);
            PanelConfigProvider provider = new PanelConfigProvider(listener
                    , this.owner.owner.getLogger()
                    , new String[]{configGroup}
                    , groupName
                    , imageCache
                    , "Cp"
                    , "GastroRooms"
                    , false
                    , false
                    , this.dataContainer);
            provider.setFallbackProvider(PanelFactory3.createPanelForType(PanelType.GastroRoom, this.dataContainer));

            try {
                manager = new CardPanelsManager(provider, groupName, PanelType.GastroRoom, this.dataContainer, this.owner.getMaxImageSize());
            } catch (Exception ex) {
                this.owner.owner.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
        if (manager == null) {
            return;
        }
        JDialog dialog = manager.getDialog();
        dialog.setAlwaysOnTop(true);
        dialog.setVisible(true);
        // The dialog is disposed right after setVisible returns, and owner.cancel() runs whether
        // or not anything was saved in it.
        dialog.dispose();
        this.owner.cancel();
    }
}
