/*
 * Builds a window that lists Configuration items with a tick box and four prices, and lets the
 * user tick all, untick all, drop ticked rows, print labels for ticked rows, force printing or
 * leave. The panel holds the state its listeners share: items, the rows also held by the table
 * model; selectedIds, a set of product ids; and changed. clearSelected and the print listener edit
 * these, and setModal hands selectedIds to the callback only once changed is set. addListener must
 * run before refresh, since it creates the key bindings that refresh installs on the keypad.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class PricePlanPanel implements WindowHandle {
    /**
     * Package-visible so the listeners can show warnings and information through it.
     */
    PosWindow context;
    
    // Przyciski
    private KeyboardButton selectAllButton = null;  
    private KeyboardButton deselectAllButton = null;  
    private KeyboardButton clearSelectedButton = null;  
    private KeyboardButton exitButton = null;  
    private KeyboardButton forcePrintButton = null;
    private KeyboardButton printLabelButton = null;
            
    // Okna
    private PanelView window;
    private ReceiptKeyBindings keyBindings = null;  

    private JTable table = null; 
    private Font tableFont = null;
    
    /**
     * Package-visible because PriceCellRenderer asks it which cells are price columns and which
     * are highlighted.
     */
    PricePlanTableModel tableModel = null;
    private PermissionSet callback = null;
    /**
     * clearSelected replaces this array and PrintLabelListener reads it, so it has to stay the
     * same array the model holds.
     */
    Configuration[] items = null;

    /**
     * Raw set of ids taken from getStorage().getId(); clearSelected and PrintLabelListener both
     * add and remove ids here.
     */
    HashSet selectedIds = new HashSet();
    /**
     * Becomes true once rows are cleared or labels are queued; while it is false, closing does not
     * call the callback.
     */
    boolean changed = false;    
    
    /**
     * The model wraps this same items array, so ticks set in the table are stored in these
     * Configuration objects and are seen by the listeners.
     */
    public PricePlanPanel(PosWindow context, PermissionSet callback, Configuration[] items) {
        this.context = context;
        tableFont = ApplicationContext.getSettings().getTableFont();
        this.callback = callback;
        this.items = items;
        tableModel = new PricePlanTableModel(this, items);
    }
    
    @Override
    public void addListener(PanelView window) {
        this.window = window;
        this.window.setTitle("Zmiana cen sprzeda\u017cy");

        // Created before createButtons, which passes keyBindings to bindKeys; refresh later hands
        // this same object to the keypad.
        keyBindings = new ReceiptKeyBindings();
        
        window.getContainer().setLayout(new BorderLayout());
        
        // wiersz z naglowkiem
        Font headerFont = new Font("Tahoma", Font.BOLD, 14);
        JPanel colsLayout = new JPanel();  
        JLabel headerLabel = new JLabel("Zmiana cen sprzeda\u017cy");
        headerLabel.setFont(headerFont);
        colsLayout.add(headerLabel);
        colsLayout.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        this.window.getContainer().add(colsLayout, BorderLayout.NORTH); 

        // przyciski
        createButtons();
        
        // tabela
        table = new JTable(tableModel);

        // Auto-resize is off so the widths from the model stay fixed; the viewport is as wide as
        // their sum, 50 + 40 + 300 + 4 × 75 = 690 pixels, and 270 high.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);  
        table.setPreferredScrollableViewportSize(new Dimension(tableModel.getTotalWidth(), 270));  
        for (int c=0; c<table.getColumnCount(); c++) {
            TableColumn column = table.getColumnModel().getColumn(c);
            column.setPreferredWidth(tableModel.getColumnWidth(c));
            
            // The tick column keeps the table's default renderer, which draws a check box because
            // the model reports Boolean for it; all other columns get PriceCellRenderer with the
            // model's alignment.
            if (tableModel.getColumn(c) != TableColumn2.SELECT) {
                DefaultTableCellRenderer renderer = new PriceCellRenderer(this);
                renderer.setHorizontalAlignment(tableModel.getColumnAlignment(c));
                column.setCellRenderer(renderer);
            } 
        }
        table.setFont(tableFont);
        // Row height follows the configured font; for example, a 12-point font gives 17-pixel
        // rows.
        table.setRowHeight(tableFont.getSize() + 5);

        
        // Scroller tabelki
        JScrollPane tableScroller = new JScrollPane(table);  
        tableScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);  

        // tabelka
        JPanel tablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        tablePanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        tablePanel.add(tableScroller);
        
        // panel z tabelka
        JPanel tableLayout = new JPanel(new SpringLayout());
        tableLayout.add(tablePanel);
        
        // przyciski nad tabelka
        JPanel topButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topButtons.setBorder(BorderFactory.createEmptyBorder(0, 35, 0, 0));
        topButtons.add(selectAllButton);
        topButtons.add(deselectAllButton);
        topButtons.add(clearSelectedButton);
        tableLayout.add(topButtons);
        

        //Lay out the panel.  
        SpringLayoutGrid.makeCompactGrid(tableLayout, tableLayout.getComponentCount(), 1, 0, 0, 0, 0);  
        
        this.window.getContainer().add(tableLayout, BorderLayout.CENTER); 
        
        // dolny panel z przyciskami
        JPanel buttonsLayout = new JPanel(new FlowLayout());
        buttonsLayout.add(exitButton);
        buttonsLayout.add(printLabelButton);
        buttonsLayout.add(forcePrintButton);

        buttonsLayout.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        this.window.getContainer().add(buttonsLayout, BorderLayout.SOUTH);

        ((AbstractTableModel)table.getModel()).fireTableDataChanged();
        table.revalidate();
        table.repaint();
    }
    
    /**
     * Exit and the three selection buttons are bound to keypad keys; the two print buttons are
     * reached only by pressing them.
     */
    private void createButtons() {
        exitButton = context.createButton(IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
        exitButton.setText(NonFoodMessages.getInstance().getString("TVEPricePlan.Wyjscie"));
        exitButton.bindKeys(PosKeyDefinitions.exitKey.getKeyCode(), keyBindings, PosKeyDefinitions.exitKey.getKeyLabel());
        // Exit goes through CloseListener9, which calls setModal, so leaving the window is the
        // point where selectedIds can reach the callback.
        exitButton.addActionListener(new CloseListener9(this));

        printLabelButton = context.createButton(IconRegistry.printer, IconPosition.ICON_ON_LEFT);
        printLabelButton.setText(NonFoodMessages.getInstance().getString("TVEPricePlan.Drukuj_etykiete_dla_wskazanego_towaru"));
        printLabelButton.setPreferredSize(new Dimension(250, 70));
        printLabelButton.addActionListener(new PrintLabelListener(this));

        forcePrintButton = context.createButton(IconRegistry.printer, IconPosition.ICON_ON_LEFT);
        forcePrintButton.setText(NonFoodMessages.getInstance().getString("TVEPricePlan.Wymus_drukowanie"));
        forcePrintButton.setPreferredSize(new Dimension(250, 70));
        forcePrintButton.addActionListener(new ForcePrintListener(this));
        
        selectAllButton = context.createButton(IconRegistry.add24, IconPosition.ICON_ON_LEFT);
        selectAllButton.bindKeys(PosKeyDefinitions.selectAll.getKeyCode(), keyBindings, PosKeyDefinitions.selectAll.getKeyLabel());
        selectAllButton.setText("Zaznacz wszystkie");
        selectAllButton.addActionListener(new SelectAllListener7(this));

        deselectAllButton = context.createButton(IconRegistry.remove24, IconPosition.ICON_ON_LEFT);
        deselectAllButton.bindKeys(PosKeyDefinitions.deselectAll.getKeyCode(), keyBindings, PosKeyDefinitions.deselectAll.getKeyLabel());
        deselectAllButton.setText("Odznacz wszystkie");
        deselectAllButton.addActionListener(new DeselectAllListener6(this));

        clearSelectedButton = context.createButton(IconRegistry.remove24, IconPosition.ICON_ON_LEFT);
        clearSelectedButton.bindKeys(PosKeyDefinitions.clearKey.getKeyCode(), keyBindings, PosKeyDefinitions.clearKey.getKeyLabel());
        clearSelectedButton.setText("Wyczy\u015b\u0107 zaznaczone");
        clearSelectedButton.addActionListener(new ClearSelectedListener(this));
    }
    
    @Override
    public Component getContentComponent() {
        return null;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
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
    public void setResizable2(boolean setResiable) {
    }

    /**
     * Resets the keypad before routing its keys to this panel's bindings, so the bound buttons
     * respond to keys.
     */
    @Override
    public void refresh() {
        MainApplication.getKeypad().reset();
        MainApplication.getKeypad().setDispatcher(keyBindings);
    }

    /**
     * Used as the close path: closes the window, drops it, clears the keypad and then hands the ids
     * to the callback. After this, window is null, so a second call skips that close.
     */
    @Override
    public void setModal(boolean modality) throws ProcessingException {
        if (window != null) {
            window.close();
        }
        window = null;
        close();
        
        if (changed)
            callback.addEntries(selectedIds);
    }

    /**
     * Only resets the keypad; the window itself is closed in setModal before this is called.
     */
    @Override
    public void close() {
        MainApplication.getKeypad().reset();
    }
    
    /**
     * Zaznaczenie wszystkich
     */
    final void selectAll() {
        // The model sets the flags without firing table events, so revalidate and repaint are what
        // make the new ticks visible.
        tableModel.setAllSelected(true);
        table.revalidate();
        table.repaint();
    }

    /**
     * Odznaczenie wszystkich
     */
    final void deselectAll() {
        tableModel.setAllSelected(false);
        table.revalidate();
        table.repaint();
    }

    /**
     * Wyczyścić listę zaznaczonych
     */
    final void clearSelected() {
        // Ticked products are cleared from the list and their ids dropped; unticked ones stay as
        // the new rows and their ids are kept. Both the model and items, which the printing code
        // reads, get the shorter array.
        ArrayList<Configuration> nonEnabledProds = new ArrayList<>();
        ArrayList<Configuration> enabledProds = new ArrayList<>();
        for(Configuration prod : items) {
            if (prod.isEnabled())
                enabledProds.add(prod);
            else 
                nonEnabledProds.add(prod);
        }
        
        // With nothing ticked, only a notice is shown; items, selectedIds and changed stay as they
        // were.
        if (enabledProds.size() == 0) {
            context.showInfo("", "Brak zaznaczonych produktów");
        } else {
            context.showInfo("", "Wyczyszczono zaznaczone elementy");
            changed = true;
            // Example: rows A (ticked), B and C (ticked) leave items as [B]; the ids of A and C
            // are removed and the id of B is added.
            for(Configuration prod : enabledProds) {
                selectedIds.remove(prod.getStorage().getId());
            }
            
            Configuration[] arr = new Configuration[nonEnabledProds.size()];
            for (int i=0; i<nonEnabledProds.size(); i++) {
                arr[i] = nonEnabledProds.get(i);
                selectedIds.add(nonEnabledProds.get(i).getStorage().getId());
            }
            items = arr;
            // setItems fires no model event; the table is redrawn through the revalidate and
            // repaint calls that follow.
            tableModel.setItems(arr);
            table.revalidate();
            table.repaint();
            
            table.revalidate();
            table.repaint();
        }
    }
}
