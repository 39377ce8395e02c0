/*
 * Shows the products of an ItemSource4 in a single-selection table with OK and Exit buttons inside
 * a host PanelView. addListener receives the window, sets its title and adds the content, whose
 * pieces are built lazily once: a scroll pane around a GroupedTable over a MonitorTableModel, plus
 * a button bar. OK goes to confirmSelection, which requires a selected row, asks the ItemChecker
 * about it and closes the window when requireSelection is set. Exit closes the window through
 * setModal. Button keys are collected in ReceiptKeyBindings, which refresh installs on the host
 * keyboard and close resets.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

class ProductListPage implements WindowHandle
{

    private final ItemChecker rowValidator;
    /**
     * Filled by the buttons' bindKeys calls and installed as the host keyboard's dispatcher in
     * refresh.
     */
    private final ReceiptKeyBindings bindings = new ReceiptKeyBindings();
    private final int padding;

    /**
     * Assigned in addListener; until then setModal and confirmSelection close nothing.
     */
    private PanelView window;
    private PosWindow host = null;

    /**
     * When true, a confirmation that passes the checker also closes the window.
     */
    private boolean requireSelection;
    private String noSelectionMessage;

    private IconProvider exitIcon = null;
    private IconProvider okIcon = null;
    private Font rowFont = null;
    private Font headerFont = null;

    /**
     * Feeds the table model and supplies the id and name of the selected row to the checker.
     */
    private ItemSource4 rowSource;

    private JPanel contentPanel = null;
    private JPanel buttonBar = null;
    private KeyboardButton exitButton = null;
    private KeyboardButton okButton = null;

    private pl.com.galnolix.keyboard.Key2 exitKey = null;
    private pl.com.galnolix.keyboard.Key2 okKey = null;

    private GroupedTable table = null;
    private JScrollPane scrollPane = null;


    ProductListPage(ItemSource4 source,
                    PosWindow host,
                    ItemChecker iteamChecker,
                    pl.com.galnolix.keyboard.Key2 exitCode,
                    pl.com.galnolix.keyboard.Key2 okCode,
                    boolean requireSelection,
                    IconProvider exitIcon,
                    IconProvider okIcon,
                    IconProvider listIcon,
                    IconProvider inEditIcon,
                    int padding,
                    Font defaultFont,
                    Font rowFont,
                    Font headerFont) {

        this.rowSource = source;
        this.host = host;
        this.rowValidator = iteamChecker;
        this.exitKey = exitCode;
        this.okKey = okCode;
        this.requireSelection = requireSelection;
        // The no-selection message always comes from the message bundle; it is not a constructor
        // argument.
        this.noSelectionMessage = ElementMessages.getInstance().getString("TVEProductSmallList.Musisz_zaznaczyc_jakis_dokument");
        this.exitIcon = exitIcon;
        this.okIcon = okIcon;
        this.padding = padding;
        this.rowFont = rowFont;
        this.headerFont = headerFont;

    }

    @Override
    public void refresh() {
        
        if (bindings != null) {
            // Re-installs this page's key bindings each time the host refreshes it.
            host.getKeyboard().setDispatcher(bindings);
        }

    }

    @Override
    public void close()  {

        // Clears the host keyboard only; the window itself is closed through setModal or
        // confirmSelection.
        host.getKeyboard().reset();

    }

    @Override
    public void setResizable2(boolean b) {

        
    }

    @Override
    public Component getContentComponent() throws ProcessingException  {

        Component r = null;

        if (r == null) {
            throw new ProcessingException("");
        }
        return (r);

    }

    @Override
    public boolean isVisibleOnScreen() {

        return (true);

    }

    @Override
    public boolean isActive() {

        return (true);

    }

    @Override
    public Dimension getSize2() throws ProcessingException {

        Dimension r = null;

        if (r == null) {
            throw new ProcessingException("");
        }

        return (r);

    }

    @Override
    public Point getLocation() {

        Point r = null;
        return (r);

    }

    @Override
    public void setModal(boolean b) {
        
        // The argument is ignored; any call closes the attached window.
        if (window != null) {
            window.close();
        }

    }
    

    final void confirmSelection() {

        // getSelectedRow returns -1 when nothing is selected; the table has to exist already,
        // which addListener guarantees.
        int rowIndex = table.getSelectedRow();
        if (rowIndex < 0) {
            host.showMessage("", noSelectionMessage);
            return;
        }

       try {
            // A false result keeps the window open. An exception is shown as an error but does not
            // return, so execution goes on to the close step below.
            if (!rowValidator.checkItem(rowSource.getItemId(rowIndex), rowSource.getItemName(rowIndex))) {
                return;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            host.showError(ElementMessages.getInstance().getString("TVEProductSmallList.Nie_mozna_wybrac_towaru"), e.getMessage());
        }

        if (requireSelection) {
            if (window != null) {
                window.close();
            }
        }
    }

    @Override
    public void addListener(PanelView windowHandle) {
        
        // Must run before the page is used, because it creates the whole user interface through
        // the lazy getters.
        this.window = windowHandle;
        this.window.setTitle(ElementMessages.getInstance().getString("TVEProductSmallList.Lista_dostepnych_produktow"));
        this.window.getContainer().add(getContentPanel());
        
    }

    private JPanel getContentPanel() {
        if (contentPanel == null) {
            // Built once and cached, so later calls return the same panel.
            contentPanel = new JPanel(new BorderLayout());
            contentPanel.add(getScrollPane(), BorderLayout.CENTER);
            contentPanel.add(getButtonBar(), BorderLayout.SOUTH);
        }
        return contentPanel;
    }

    private JPanel getButtonBar() {
        if (buttonBar == null) {
            buttonBar = new JPanel(new FlowLayout());
            // Added in this order, so OK is shown to the left of Exit.
            buttonBar.add(getOkButton());
            buttonBar.add(getExitButton());
        }
        return buttonBar;
    }

    private KeyboardButton getExitButton() {
        if (exitButton == null) {
            exitButton = host.createButton(exitIcon, IconPosition.ICON_ON_LEFT);
            exitButton.setText(ElementMessages.getInstance().getString("TVEProductSmallList.Wyjscei"));
            // Registers the exit key's codes in this page's bindings, so the key works like a
            // click.
            exitButton.bindKeys(exitKey.getCodes(), bindings, exitKey.getDescription());
            exitButton.addActionListener(new ExitClickListener( this));
        }
        return exitButton;
    }

    private KeyboardButton getOkButton() {
        if (okButton == null) {
            okButton = host.createButton(okIcon, IconPosition.ICON_ON_LEFT);
            okButton.setText(ElementMessages.getInstance().getString("TVEProductSmallList.OK"));
            okButton.bindKeys(okKey.getCodes(), bindings, okKey.getDescription());
            okButton.addActionListener(new OkClickListener(this));
        }
        return okButton;
    }

    private GroupedTable getTable() {
        if (table == null) {
            MonitorTableModel myModel = new MonitorTableModel(this, rowSource);          
            table = new GroupedTable(myModel, 0);
            table.setHeaderClickSort(true);
            table.setFont(rowFont);
            // A 14-point row font gives 20-pixel rows.
            table.setRowHeight(rowFont.getSize() + 6);
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            table.getTableHeader().setFont(headerFont);


            // Wymiarowanie
            int width = 0;
            for (int i = 0; i < myModel.getColumnCount(); i++) {
                // The preferred viewport width is the sum of the model's column widths, and its
                // height is ten rows; 20-pixel rows give 200 pixels.
                width += myModel.getColumnWidth(i);
            }
            table.setPreferredScrollableViewportSize(new Dimension(width, table.getRowHeight() * 10));
            table.getTableHeader().setReorderingAllowed(false);

            // Rendery kolumn
            for (int i = 0; i < myModel.getColumnCount(); i++) {
                // Each column gets its own renderer built with the model's span for that column,
                // plus its preferred width.
                table.getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(myModel.getColumnSpan(i)));
                table.getColumnModel().getColumn(i).setResizable(true);
                table.getColumnModel().getColumn(i).setPreferredWidth(myModel.getColumnWidth(i));
            }

            // Zdarzenie kliknięcia myszki
            table.addMouseListener(new ProductListMouseListener(this));
        }



        return table;
    }

    private JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane();
            scrollPane.setViewportView(getTable());
            // The vertical bar is always shown and grown by padding in both directions; a padding
            // of 10 and a 17-pixel-wide bar give a width of 27.
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            Dimension size = scrollPane.getVerticalScrollBar().getPreferredSize();
            scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(padding + size.width, padding + size.height));
        }
        
       return scrollPane;

    }

    @Override
    public boolean isEnabled2() {

        return false;

    }

    @Override
    public Component getComponent2() {

        return null;

    }
}
