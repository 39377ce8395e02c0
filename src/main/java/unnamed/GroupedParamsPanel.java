/*
 * Plays two roles for a group of child parameter editors. As a ParamEditor2 in a parent list it
 * shows only a button, and load, reset and save pass on to each child in list order. Clicking the
 * button opens this same object as a tab through PosWindow. As a WindowHandle it then builds, in
 * addListener, a table of the children and a Close button. Its own key bindings are installed on
 * refresh and reset on close.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import pl.com.galnolix.pcpos7.application.main.DbController;

public class GroupedParamsPanel implements WindowHandle, ParamEditor2 {
    PosWindow app = null;

    private JButton openButton = null;

    private PanelView dialog;
    private ReceiptKeyBindings panelKey;

    private JTable table;

    private KeyboardButton closeButton;

    private ActionButtons params;

    /**
     * Raw list of ParamEditor2 objects that GroupedParamsProvider reads live for the table rows,
     * so its order is both the row order and the load/save order.
     */
    ArrayList children;

    private ParamGroup2 tableModel;

    private String title = null;

    public GroupedParamsPanel(PosWindow app, String title, ActionButtons params, ArrayList children) {
        this.app = app;
        this.title = title;
        // openEditorLabel is both the button text and getValueText, so the parent row shows the
        // same words in either view.
        this.openButton = new JButton(openEditorLabel);
        this.params = params;
        this.tableModel = new GroupedParamsProvider(this);
        this.children = children;

        openButton.addActionListener(
                new OpenPanelListener(this)
        );
    }

    @Override
    public void setModal(boolean value) throws ProcessingException {
        if (this.dialog != null) {
            this.dialog.close();
        }
        this.dialog = null;
        close();
    }

    @Override
    public void close() {
        app.getKeyboard().reset();
    }

    @Override
    public void addListener(PanelView dialog) {
        this.dialog = dialog;
        this.dialog.setTitle(title);

        panelKey = new ReceiptKeyBindings();
        // panelKey is created anew on each addListener, so each opening of the tab gets fresh
        // bindings, which refresh then installs.
        closeButton = app.createActionButton(panelKey, params.getCloseButton());
        closeButton.setText(MessagesBundle2.getInstance().getString("TVEGroupedParams.Zamknij"));
        closeButton.addActionListener(new CloseListener23(this));

        // The table reads its rows through tableModel, which forwards to the children list.
        table = new ParamTable2(new TableModelAdapter(tableModel));

        table.getTableHeader().setVisible(true);
        table.setRowHeight(20);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(false);
        // Columns 0 and 1 are sized directly, so the adapted model must report at least two
        // columns.
        table.getColumnModel().getColumn(0).setPreferredWidth(300);
        table.getColumnModel().getColumn(1).setPreferredWidth(150);

        JScrollPane listScroll = new JScrollPane(table);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(closeButton);

        this.dialog.getContainer().setLayout(new BorderLayout());

        this.dialog.getContainer().add(listScroll, BorderLayout.CENTER);
        this.dialog.getContainer().add(buttonPanel, BorderLayout.SOUTH);
    }

    @Override
    public Component getContentComponent() {
        return table;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public Dimension getSize2() {
        return null;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void setResizable2(boolean value) {
    }


    /**
     * Does nothing until addListener has created panelKey.
     */
    @Override
    public void refresh() {
        if (panelKey != null) {
            app.getKeyboard().setDispatcher(panelKey);
        }

    }


    @Override
    public String getName() {
        return title;
    }

    @Override
    public Component getComponent() {
        return openButton;
    }

    @Override
    public String getValueText() {
        return openEditorLabel;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isLabel() {
        return false;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void load() {
        for (int i = 0; i < children.size(); i++) {
            ((ParamEditor2) children.get(i)).load();
        }
    }

    @Override
    public void reset() {
        for (int i = 0; i < children.size(); i++) {
            ((ParamEditor2) children.get(i)).reset();
        }
    }

    /**
     * Saves the children in order; if one throws, the ones after it are not saved and the ones
     * before it stay saved.
     */
    @Override
    public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
        for (int i = 0; i < children.size(); i++) {
            ((ParamEditor2) children.get(i)).save();
        }
    }
}
