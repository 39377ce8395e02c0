/*
 * Adapts the shared DeviceConfigPanel to a tab of LocalConfigDialog, routing its confirmation,
 * message and error prompts to the dialog's host and supplying a refresh button bound to the
 * refresh key. When the host is null, messages and errors are dropped and askConfirm answers NO.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class RefreshParamsPanel extends DeviceConfigPanel implements ConfigTab {

    final LocalConfigDialog context;

    RefreshParamsPanel(LocalConfigDialog context, DeviceRegistry devicePanel) {
        super(devicePanel);
        this.context = context;
    }

    @Override
    public JPanel getPanel() {
        return mainPanel;
    }

    /**
     * Only delegates to save; nothing is closed here.
     */
    public void saveAndClose() {
        save();
    }

    @Override
    public void refreshEnabled() {
    }

    /**
     * Each call creates a new button from context.host, which must be non-null here, unlike in the
     * prompt methods below.
     */
    public KeyboardButton createRefreshButton() {
        KeyboardButton b = context.host.
                createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
        b.bindKeys(PosKeyDefinitions.refreshKey.getKeyCode(), context.session,
                PosKeyDefinitions.refreshKey.getModifiers());
        b.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Odswiez_parametry")); //$NON-NLS-1$
        return b;
    }

    @Override
    public YesNoOption askConfirm(String title, String message) {
        // NO is the answer whenever there is no host to ask.
        YesNoOption yesNo = YesNoOption.NO;
        if (context.host != null) {
            yesNo = context.host.askQuestion(title, message);
        }
        return yesNo;
    }

    @Override
    public void showMessage(String title, String message) {
        if (context.host != null) {
            context.host.showMessage(title, message);
        }
    }

    @Override
    public void showError(String title, String message, Exception ex) {
        if (context.host != null) {
            context.host.showError(title, message,
                    ex);
        }
    }
    
    @Override
    public JButton createButton() {
        return createRefreshButton();
    }
}
