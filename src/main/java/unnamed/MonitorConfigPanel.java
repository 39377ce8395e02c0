/*
 * Shows a configuration window in which monitoring operations are chosen in a checkbox tree,
 * grouped by application, then category, then operation, next to a monitor-all checkbox. The
 * constructor indexes the operations by id and seeds selectionMap, which maps each id to a
 * Boolean, from the ids in the given ElementSelection. addListener must then be called with a
 * PanelView to build the text, tree and button areas; tree nodes are created with a reference to
 * this panel. The close button runs setModal, which writes the ticked ids and the monitor-all
 * state back into the same ElementSelection, closes the view and resets the keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;

class MonitorConfigPanel implements WindowHandle {

    /**
     * Key bindings for the close button; refresh installs them as the keyboard dispatcher.
     */
    private ReceiptKeyBindings helper = new ReceiptKeyBindings();

    private PanelView window;
    private final PosWindow context;

    private JPanel buttonPanel;
    private JPanel treePanel;

    private KeyboardButton closeButton;

    /**
     * Maps operation id (Integer) to its selected flag (Boolean), and is the only thing
     * saveSelection reads when writing the configuration back.
     */
    HashMap selectionMap;
    /**
     * Maps operation id to operation; its values, in HashMap order, drive tree construction, so
     * the tree's order need not match the input array.
     */
    private HashMap operationsById = new HashMap();

    /**
     * Held by reference: saveSelection overwrites its elements and allSelected, which is how the
     * caller sees the result.
     */
    private ElementSelection config;

    private ArrayList selectedIds;

    JCheckBox monitorAllBox = new JCheckBox(UiMessages2.getInstance().getString("TVEMonConfig.Monitoruj_wszystko"));
    private static final String allLabel = UiMessages2.getInstance().getString("TVEMonConfig.Wszystko");
    /**
     * Null until addListener builds the tree; setTreeEnabled checks for that.
     */
    JTree tree = null;

    private final MonitoringSource lookup;

    public MonitorConfigPanel(MonitoringObject[] operations, PosWindow _context, ElementSelection _config, MonitoringSource _lookup) throws MonitoringException {
        context = _context;
        lookup = _lookup;

        try {
            // A DataException while indexing is logged, and construction goes on with whatever was
            // indexed before it.
            indexOperations(operations);
        } catch (DataException ex) {
            context.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
        }

        // A null configuration is replaced by an empty one: nothing selected, "monitor all" off.
        config = _config != null ? _config : new ElementSelection();

        if (config != null && config.elements != null) {
            selectedIds = new ArrayList(config.elements.length);
            for (MonitoringObject obj : config.elements) {
                selectedIds.add(obj.getId());
            }
        } else {
            selectedIds = new ArrayList();
        }

        // Every operation gets an entry, so the unboxing of selectionMap.get in createTree never
        // meets null. For example, operation ids 1, 2, 3 with configured elements [2] give
        // {1=false, 2=true, 3=false}, and configured ids that are not among the operations are
        // dropped.
        selectionMap = new HashMap(operations.length);
        for (MonitoringObject obj : operations) {
            selectionMap.put(obj.getId(), selectedIds.contains(obj.getId()));
        }

    }

    @Override
    public void addListener(PanelView view) throws ProcessingException {

        window = view;
        
        // The view's container holds three regions: description text in the north, the tree panel
        // in the center and the buttons in the south.
        Container jpanel = window.getContainer();
        jpanel.setLayout(new BorderLayout());

        window.setTitle(UiMessages2.getInstance().getString("TVEMonConfig.Konfiguracja_monitoringu"));

        // A MonitoringException while building the panels is rethrown as a ProcessingException
        // with a localized message.
        try {
            buttonPanel = createButtonPanel();
            treePanel = createTreePanel();
        } catch (MonitoringException ex) {
            throw new ProcessingException(UiMessages2.getInstance().getString("TVEMonConfig.Blad_podczas_tworzenia_okna_konfiguracji_monitoringu"), ex);
        }

        JTextArea jtextarea = new JTextArea(UiMessages2.getInstance().getString("TVEMonConfig.Ponizej_znajduje_sie_lista_wszystkich_dostepnych_typow_operacji")
                + UiMessages2.getInstance().getString("TVEMonConfig.ktore_mozna_rejestrowac_przy_uzyciu_modulu_monitoringu")
                + UiMessages2.getInstance().getString("TVEMonConfig.Operacje_pogrupowane_sa_tematycznie_w_kategorie"));

        jtextarea.setFont(new Font("Dialog", Font.ITALIC, 12));

        Font f = jtextarea.getFont();
        jtextarea.setFont(new Font(f.getName(), f.getStyle() | Font.ITALIC, f.getSize()));
        jtextarea.setForeground(Color.BLUE);
        jtextarea.setMargin(new Insets(5, 5, 5, 5));
        jtextarea.setEditable(false);
        jtextarea.setFocusable(false);
        // The text area takes the container's background so the description reads as plain text
        // rather than as an input field.
        jtextarea.setBackground(window.getContainer().getBackground());
        jtextarea.setLineWrap(true);
        jtextarea.setWrapStyleWord(true);

        window.getContainer().add(jtextarea, BorderLayout.NORTH);
        window.getContainer().add(treePanel, BorderLayout.CENTER);
        window.getContainer().add(buttonPanel, BorderLayout.SOUTH);

        // With "monitor all" on, the tree starts disabled.
        setTreeEnabled(!config.allSelected);
    }

    private JPanel createTreePanel() throws MonitoringException {
        JPanel jpanel = new JPanel(new BorderLayout());
        // The listener only enables or disables the tree; the checkbox state itself is read back
        // in saveSelection.
        monitorAllBox.addActionListener(new SelectAllListener6(this));
        monitorAllBox.setSelected(config.allSelected);
        jpanel.add(monitorAllBox, BorderLayout.NORTH);
        tree = createTree();
        jpanel.add(new JScrollPane(tree), BorderLayout.CENTER);
        return jpanel;
    }

    private JTree createTree() {
        CheckTreeNode chktreenode = new CheckTreeNode(this, allLabel, NodeType.Top);
        boolean allSelected = true;
        for (MonitoringObject obj : (Collection<MonitoringObject>) operationsById.values()) {
            // A label such as "5:Sales" splits into ["5", "Sales"], and a label without a colon
            // becomes ["", label]. Only the first two parts are used, and the second is then
            // replaced by the resolved category name.
            String paths[] = obj.getLabel().contains(":") ? obj.getLabel().split(":") : (new String[]{"", obj.getLabel()});
            paths[1] = MonitoringFactory.resolver.resolveName(obj, NameScope.OPERATION_CATEGORY);
            String label1 = null, label2 = null;

            try {
                // The application part is read as an id: 0 gives the shared label and any other id
                // gives the looked-up object's text, while a non-numeric part or a failed lookup
                // keeps the raw text.
                int i = Integer.parseInt(paths[0]);
                MonitoringObject monitoringfact = lookup.getObject(i);
                label1 = i == 0 ? UiMessages2.getInstance().getString("TVEMonConfig.Wspolne_dla_roznych_programow") : monitoringfact.toString();
            } catch (MonitoringException _ex) {
                label1 = paths[0];
            } catch (NumberFormatException _ex) {
                label1 = paths[0];
            }

            label2 = paths[1];

            boolean selected = ((Boolean) selectionMap.get(obj.getId())).booleanValue();
            // allSelected stays true only if every operation is selected; with no operations it
            // stays true and the root starts ticked.
            allSelected &= selected;
            CheckTreeNode chktreenode2 = null;
            // Children are matched by label and node type. When no application node exists yet,
            // the application, category and operation nodes are created together, and all three
            // take this operation's flag.
            chktreenode2 = chktreenode.findChild(label1, NodeType.Application);

            if (chktreenode2 == null) {
                CheckTreeNode chktreenode4 = new CheckTreeNode(this, label1, NodeType.Application);
                CheckTreeNode chktreenode8 = new CheckTreeNode(this, label2, NodeType.Category);

                CheckTreeNode newoperation = new CheckTreeNode(this, obj, NodeType.Operation);
                chktreenode4.setSelected(selected, false);
                chktreenode8.setSelected(selected, false);
                newoperation.setSelected(selected, false);

                chktreenode8.add(newoperation);
                chktreenode4.add(chktreenode8);
                chktreenode.add(chktreenode4);
            } else {
                CheckTreeNode chktreenode3 = chktreenode2.findChild(label2, NodeType.Category);

                if (chktreenode3 == null) {
                    CheckTreeNode chktreenode5 = new CheckTreeNode(this, label2, NodeType.Category);

                    CheckTreeNode newoperation = new CheckTreeNode(this, obj, NodeType.Operation);
                    // An existing parent is ANDed with the new operation's flag, so a branch
                    // starts ticked only when every operation under it is ticked.
                    chktreenode2.setSelected(chktreenode2.isSelected() & selected, false);
                    chktreenode5.setSelected(selected, false);
                    newoperation.setSelected(selected, false);

                    chktreenode5.add(newoperation);
                    chktreenode2.add(chktreenode5);
                } else {
                    // An operation whose text already appears under the same category is skipped,
                    // so operations with the same toString show only once.
                    CheckTreeNode chktreenode6 = chktreenode3.findChild(obj.toString(), NodeType.Operation);

                    if (chktreenode6 == null) {
                        CheckTreeNode chktreenode7 = new CheckTreeNode(this, obj, NodeType.Operation);
                        chktreenode7.setSelected(selected, false);
                        chktreenode2.setSelected(chktreenode2.isSelected() & selected, false);
                        chktreenode3.setSelected(chktreenode3.isSelected() & selected, false);
                        chktreenode3.add(chktreenode7);
                    }
                }
            }
        }

        chktreenode.setSelected(allSelected, false);

        JTree jtree = new JTree(chktreenode);
        // A toggle click count of 0 stops clicks from expanding or collapsing nodes, which leaves
        // clicks to the checkbox mouse handler.
        jtree.setToggleClickCount(0);
        jtree.setCellRenderer(new ConfigTreeCellRenderer(this));
        jtree.addMouseListener(new ConfigTreeMouseAdapter(this));
        // A row height of 0 lets each row take its renderer's preferred height.
        jtree.setRowHeight(0);

        return jtree;
    }

    /**
     * Safe to call before the tree exists; it then does nothing.
     */
    final void setTreeEnabled(boolean flag) {
        if (tree != null) {
            tree.setEnabled(flag);
        }
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        closeButton = context.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
        closeButton.setText(UiMessages2.getInstance().getString("TVEMonConfig.Zamknij"));
        // Binding the standard cancel key means that key closes the window the same way a click
        // does.
        closeButton.bindKeys(VirtualKeyRegistry.STD_CANCEL.getKeyCode(), helper, VirtualKeyRegistry.STD_CANCEL.getModifiers());
        closeButton.addActionListener(new CloseListener7(this));

        panel.add(closeButton);
        return panel;
    }

    /**
     * Closing is routed through setModal, which does not use the true argument.
     */
    final void onCloseClicked() throws ProcessingException {
        setModal(true);
    }

    private void saveSelection() {
        ArrayList arraylist = new ArrayList();
        // Only ticked ids become elements, each one a linked object carrying just the id with
        // empty text fields; their order follows HashMap key order.
        for (Iterator iterator = selectionMap.keySet().iterator(); iterator.hasNext();) {
            Integer integer = (Integer) iterator.next();
            if (((Boolean) selectionMap.get(integer)).booleanValue()) {
                arraylist.add(MonitoringFactory.createLinkedObject(integer.intValue(), "", "", "", "", null));
            }
        }

        config.elements = (MonitoringObject[]) arraylist.toArray(new MonitoringObject[arraylist.size()]);
        // The monitor-all flag is stored apart from the ids, so the ticked ids are kept even while
        // everything is monitored.
        config.allSelected = monitorAllBox.isSelected();
    }

    private void indexOperations(MonitoringObject[] monitoringfacts) throws DataException {
        for (MonitoringObject fact : monitoringfacts) {
            operationsById.put(fact.getId(), fact);
        }
    }

    @Override
    public void setModal(boolean modal) {
        // The modal flag is ignored: each call saves the selection, closes the view if it is still
        // open, drops it and resets the keyboard, so a second call saves again but closes nothing.
        saveSelection();
        if (window != null) {
            window.close();
        }
        window = null;
        close();
    }

    @Override
    public Component getContentComponent() {
        // The button panel serves as this window's content component.
        return buttonPanel;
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
        return false;
    }

    @Override
    public Dimension getSize2() {
        // The window reports a fixed size of 640 by 480.
        return new Dimension(640, 480);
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
    public void setResizable2(boolean flag) {
    }

    @Override
    public void refresh() {
        // Installs this panel's key bindings as the keyboard dispatcher; close undoes this by
        // resetting the keyboard.
        context.getKeyboard().setDispatcher(helper);
    }

    @Override
    public void close() {
        context.getKeyboard().reset();
    }
}
