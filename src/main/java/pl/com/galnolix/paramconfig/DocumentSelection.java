package pl.com.galnolix.paramconfig;

import pl.com.galnolix.pcpos7.application.main.MessagesBundle;

import unnamed.MessageBundle;
import unnamed.MessagesBundle2;

/**
 * Texts of the configuration tool: the two message bundles under the names its classes use.
 */
final class DocumentSelection {

    private DocumentSelection() {
    }

    /**
     * @return texts of the application windows (keys TApplication..., TVE..., TCf...)
     */
    static MessageBundle getBundle() {
        return MessagesBundle.getInstance();
    }

    /**
     * @return texts of the configuration windows (keys TCfPcPosConfigManager..., TLibParams...)
     */
    static MessageBundle getMessages() {
        return MessagesBundle2.getInstance();
    }
}
