/*
 * Draws each list entry as a panel holding a checkbox, ticked when the row is selected, followed
 * by a label. Operation objects get their resolved operation name as the label, and modules whose
 * record has a description field get a tooltip. A new checkbox, label and panel are built on every
 * call, and under WebLaF the plain checkbox is replaced by one with animation switched off.
 */
package unnamed;

import com.alee.laf.WebLookAndFeel;
import com.alee.laf.checkbox.WebCheckBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

class ModuleListCellRenderer implements ListCellRenderer {

    /**
     * Shared one-pixel empty border for rows that do not have focus.
     */
    private Border cellBorder;
    final MonitorEventBrowser owner;

    ModuleListCellRenderer(MonitorEventBrowser browser) {
        super();

        owner = browser;

        cellBorder = new EmptyBorder(1, 1, 1, 1);
    }

    @Override
    public Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag, boolean flag1) {

        String tip = "";
        // The default label text is the value's toString; it is replaced below for operation
        // objects.
        JLabel jcomponent = new JLabel(obj.toString());
        JCheckBox jcheckbox = new JCheckBox();
        if (WebLookAndFeel.isInstalled()) {
            WebCheckBox wcheckbox = new WebCheckBox();
            wcheckbox.setAnimated(false);
            jcheckbox = wcheckbox;
        }
        if (obj instanceof MonitoringObject) {
            MonitoringObject monitoringrecord = (MonitoringObject) obj;
            if (monitoringrecord.getType() == ObjectType.OperationType) {
                jcomponent = new JLabel(MonitoringFactory.resolver.resolveName(monitoringrecord, NameScope.OPERATION_NAME));
            }
            
            // Only modules whose record has a ModuleDescription field get a tooltip, and that text
            // is resolved with a null scope.
            if (monitoringrecord.getType() == ObjectType.ModuleType && monitoringrecord.getRecord().hasField("ModuleDescription")) {
                tip = MonitoringFactory.resolver.resolveName(monitoringrecord, null);
            }
        }
        jcheckbox.setSelected(flag);
        jcheckbox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
        jcomponent.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The checkbox and the panel share one background, so a selected row reads as a single
        // highlighted band; unselected rows are white.
        jcheckbox.setBackground(flag ? jlist.getSelectionBackground() : Color.WHITE);
        // Left-aligned with no gaps, keeping the checkbox tight to the label.
        FlowLayout flowlayout = new FlowLayout(FlowLayout.LEFT);
        flowlayout.setVgap(0);
        flowlayout.setHgap(0);
        JPanel jpanel = new JPanel(flowlayout);
        jpanel.setBackground(flag ? jlist.getSelectionBackground() : Color.WHITE);
        jpanel.setForeground(flag ? jlist.getSelectionForeground() : Color.WHITE);
        // flag1 is the focus flag: the focused row uses the look-and-feel focus border, the others
        // use cellBorder.
        if (flag1) {
            jpanel.setBorder(UIManager.getBorder("List.focusCellHighlightBorder"));
        } else {
            jpanel.setBorder(cellBorder);
        }
        jpanel.add(jcheckbox);
        jpanel.add(jcomponent);
        // An empty tip leaves the panel without a tooltip.
        if (tip.isEmpty() == false) {
            jpanel.setToolTipText(tip);
        }
        return jpanel;
    }
}
