/*
 * Shows up to three service status indicators side by side. Each is a bevelled label whose icon
 * reflects a ServiceStatus category and whose tooltip carries that status's message. setMessage
 * and removeMessage change the status-to-message map and then rebuild every label through
 * updateIcons. Slots without a status show the blank icon. initIcons runs before the labels are
 * created, because the label loop needs blankIcon.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import pl.com.galnolix.mplatform.ServiceStatus;

public class ConnectionStatusPanel extends JPanel {

    private ImageIcon errorIcon;
    private ImageIcon okIcon;
    private ImageIcon warningIcon;
    private Icon blankIcon;
    private Icon unknownIcon;

    /**
     * Fixed at three slots. Statuses beyond this count are kept in messages but not displayed.
     */
    private JLabel[] statusLabels = new JLabel[3];

    /**
     * Keys are ServiceStatus, values the message text; HashMap gives no fixed order, so label
     * positions are not stable.
     */
    private HashMap messages = new HashMap();

    ConnectionStatusPanel() {
        super(new GridBagLayout());

        // Must run before the loop below, which reads blankIcon.
        initIcons();

        for (int i = 0; i < statusLabels.length; i++) {
            statusLabels[i] = new JLabel();
            statusLabels[i].setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            statusLabels[i].setIcon(this.blankIcon);
        }
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);

        this.add(statusLabels[0], gbc);
        
        gbc.gridx = 1;
        this.add(statusLabels[1], gbc);
        
        gbc.gridx = 2;
        this.add(statusLabels[2], gbc);
    }

    /**
     * First clears every slot to blank so a removed status leaves no stale icon. Then fills slots
     * in the map's iteration order. OK gets the ok icon, a lost database connection gets the error
     * icon, the four listed service problems get the warning icon, and any other status gets the
     * blue unknown icon. Example: with four statuses stored, only the first three iterated are
     * shown.
     */
    public void updateIcons() {
        
        for (JLabel label : this.statusLabels) {
            label.setIcon(blankIcon);
        }
        
        int position = 0;
        
        for (Map.Entry<ServiceStatus, String> entry : ((Set<Map.Entry<ServiceStatus, String>>) this.messages.entrySet())) {
            switch ((entry.getKey())) {
                case OK:
                    this.statusLabels[position].setIcon(this.okIcon);
                    this.statusLabels[position].setToolTipText(entry.getValue());
                    break;
                case NO_CONNECTION_WITH_DATABASE:
                    this.statusLabels[position].setIcon(this.errorIcon);
                    this.statusLabels[position].setToolTipText(entry.getValue());
                    break;
                case NOT_EXIST_SERIAL_MPLATFORM:
                case NOT_EXIST_TABLE_REGULA_KOD:
                case NO_CONNECTION_WITH_MPL_SERVICE:
                case MCUID_PROBLEM:
                    this.statusLabels[position].setIcon(this.warningIcon);
                    this.statusLabels[position].setToolTipText(entry.getValue());
                    break;
                default:
                    this.statusLabels[position].setIcon(this.unknownIcon);
                    this.statusLabels[position].setToolTipText(entry.getValue());
            }
            
            position++;
            
            // only as many statuses as there are labels can be shown
            if (position >= this.statusLabels.length) {
                break;
            }
        }
    }

    public boolean hasMessage(ServiceStatus status) {
        return this.messages.containsKey(status);
    }
    
    /**
     * Does nothing when the status is absent, so no rebuild happens for an unknown status.
     */
    public void removeMessage(ServiceStatus status) {
        if (!this.messages.containsKey(status)) {
            return;
        }
        
        this.messages.remove(status);
        this.updateIcons();
    }

    /**
     * The first message for a status is kept. A later call with the same status is ignored and
     * does not rebuild the icons.
     */
    public void setMessage(ServiceStatus status, String message) {
        if (this.messages.containsKey(status)) {
            return;
        }
        
        this.messages.put(status, message);
        this.updateIcons();
    }

    public int getMessageCount() {
        return this.messages.size();
    }

    private void initIcons() {
        this.blankIcon = new BlankIcon(this);

        this.unknownIcon = new BlueIcon(this);

        this.errorIcon = new ImageIcon();
        this.errorIcon = KeyIcons.keyRemdbOffline.getIcon(50, false);

        this.okIcon = new ImageIcon();
        this.okIcon = KeyIcons.keyOk.getIcon(50, false);

        this.warningIcon = new ImageIcon();
        this.warningIcon = KeyIcons.keyNo.getIcon(50, false);
    }

}
