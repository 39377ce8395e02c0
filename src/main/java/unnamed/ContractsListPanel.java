/*
 * Shows contracts from a ContractList controller in a sortable single-selection table, inside a
 * dialog handed in through addListener. The main panel is built lazily and holds a scroll pane
 * with the table, an active-only checkbox, and select and exit buttons. The checkbox is seeded
 * from the optional CheckBoxSetting and decides whether the controller shows filtered or all
 * contracts. Select opens the chosen contract as a document tab. Both select and exit end in
 * refresh2, which clears the controller and closes the dialog when closeDialog is set. close
 * writes the checkbox state back into the setting.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class ContractsListPanel implements DialogContent
{
  // okno rodzica
  private PosWindow parent = null;
  /**
   * Source of rows and documents. ContractsTableModel and ActiveOnlyCheckListener reach it through
   * this package-visible field, and refresh2 clears it.
   */
  final ContractList controller;
  /**
   * Installed as the keyboard dispatcher by refresh; both buttons bind their shortcut keys to this
   * same instance.
   */
  private final ReceiptKeyBindings selectionListener = new ReceiptKeyBindings();
  private PanelView dialog;

  private final boolean showBorders;
  private boolean closeDialog;
  /**
   * Extra pixels added to the vertical scrollbar's preferred width and height in getScrollPane.
   */
  private final int margin;
  
  // opisy kolumn
  ColumnSettings listModel; 
  // stale uzywane komunikaty
  private String noSelectionMessage;
  
  // ikony
  private IconProvider exitIcon = null;  
  private IconProvider selectIcon = null;  
  
  // czcionki
  private Font rowFont = null;
  private Font headerFont = null;
  
  // komponenty wyswietlane
  private CheckBoxSetting filter = null; // filtr
  
  /**
   * Created in buildContentPanel, so it stays null until addListener has built the panel; close
   * and ActiveOnlyCheckListener both read it.
   */
  JCheckBox activeOnlyCheckBox = null;
  
  private JPanel mainPanel = null;    // glowny panel          
  private JPanel buttonPanel = null;  // panel z przyciskami
  private KeyboardButton exitButton = null;    // przycisk wyjscie
  private KeyboardButton selectButton = null;  // przycisk select
  
  // Skroty klawiszowe
  private Key2 exitShortcut = null;       
  private Key2 selectShortcut = null;
  
  // tabela z lista kontraktow  
  GroupedTable table = null;
  private JScrollPane scrollPane = null;
	
  public ContractsListPanel(
          String[] titles,
          String[] keys,
          int[] initialWidths,
          int[] alignmentSettings,
          PosWindow parent,
          ContractList controller,
          Key2 selectShortcut_left,
          Key2 selectShortcut_right,
          Key2 toggleShortcut,
          Key2 filterShortcut,
          Key2 exitShortcut_param,
          Key2 selectShortcut_param,
          boolean closeDialog_param,
          IconProvider exitIcon_param,
          IconProvider selectIcon_param,
          IconProvider toggleIcon_left,
          IconProvider toggleIcon_right,
          boolean showBorders_param,
          int marg,
          Font dialogFont,
          Font rowFont_param,
          Font headerFont_param,
          CheckBoxSetting filter_param
          )
  {
    super();
    this.parent = parent;
    this.controller = controller;
    this.showBorders = showBorders_param;
    this.margin = marg;
    exitShortcut = exitShortcut_param;
    selectShortcut = selectShortcut_param;
    closeDialog = closeDialog_param;
    
    // Column titles, keys, widths and alignments, read by column index in ContractsTableModel. The
    // arrays must line up, because the column count comes from the titles alone.
    listModel = new ColumnSettings(this, titles, keys, initialWidths, alignmentSettings);
    noSelectionMessage = MessageBundle3.getInstance().getString("TVEEdiDocumentList.Musisz_zaznaczyc_jakis_dokument");
    
    exitIcon = exitIcon_param; 
    selectIcon = selectIcon_param;    
    
    rowFont = rowFont_param;
    headerFont = headerFont_param;
    
    // filter is left null when none is given; buildContentPanel then treats it as disabled.
    if (filter_param != null)
    	filter = filter_param;
  }

  /**
   * Installs selectionListener, the object the button shortcuts were bound to, as the parent
   * window's keyboard dispatcher.
   */
  @Override
  public void refresh()
  {
    if (selectionListener != null)
        parent.getKeyboard().setDispatcher(selectionListener);
  }
	 
  /**
   * Resets the parent keyboard, then stores the checkbox state in the filter setting.
   * buildContentPanel seeds the checkbox from that setting, so the choice carries over to the next
   * panel built with it. This step needs activeOnlyCheckBox, which exists only after addListener
   * has run.
   */
  @Override
  public void close()
  {
    parent.getKeyboard().reset();

    if (filter != null)
      filter.setEnabled(activeOnlyCheckBox.isSelected());
  }

  @Override
  public void setResizable2(boolean resizable)
  {
  }

  @Override
  public void setModal(boolean modal)
  {
    // Any modal change, including the exit button, clears the list and closes the dialog when
    // closeDialog is set.
    refresh2(); 
  }

  /**
   * Always throws. The panel's components reach the screen only through addListener, which adds
   * them to the dialog's container; getSize2 behaves the same way.
   */
  @Override
  public java.awt.Component getContentComponent() throws ProcessingException
    {
      throw new ProcessingException("");  
    }
  
  @Override
  public boolean isVisibleOnScreen()
  {
    return true;
  }

  @Override
  public boolean isEnabled2()
  {
    return false;
  }

  @Override
  public java.awt.Component getComponent2()
  {
    return null;
  }
  
	@Override
	public boolean isActive() {return true;}
	
  @Override
  public Dimension getSize2() throws ProcessingException
    {
      throw new ProcessingException("");  
    }
  
  @Override
  public java.awt.Point getLocation()
    {
      return null;
    }
  
  /**
   * Opens the table's selected row as a document. With no selection (row -1) it shows a warning
   * and returns without clearing or closing anything. Otherwise it loads the document for that row
   * through the controller as an inactive receipt without totals, wraps it in a basic view and
   * shows it as a tab.
   */
  final void openSelectedContract()
  {
    int idx = table.getSelectedRow();
    if (idx < 0) {
      parent.showWarning("", noSelectionMessage);
      return;
    }
                  
     try
     {
      ExtendedReceiptView ktrakt = DocumentFactory2.createDocumentFromQueryNoTotals(
          controller.getDocument(idx),
          (DocumentService) MainApplication.getDatabase(),
          MainApplication.getLogger(),
          MainApplication.getDisplayManager(),
          DocumentType7.INACTIVE_RECEIPT);

      BaseMainAppFrame mainWindow = ApplicationContext.getMainWindow();
      AbstractDocumentForm kv = DocumentViewFactory.createBasicView(
          mainWindow,
          ktrakt,
          false);                                       
      
      parent.showTab(kv,true);            
      
      // The guard keeps selectTab from receiving -1 when the main window has no tabs; otherwise
      // the last tab is selected.
      if (mainWindow.getTabCount() > 0)
        mainWindow.selectTab(mainWindow.getTabCount() - 1);
    }
    catch (DbException ex)
    {
        // Database and data errors are printed and shown to the user. Control then falls through
        // to refresh2, so the list is cleared even when the contract failed to open.
        ex.printStackTrace(); 
        parent.showError(MessageBundle3.getInstance().getString("TVEContractsList.Blad_odczas_odczytu_kontraktu"), ex.getMessage());
    }
    catch (DataException ex)
    {
        ex.printStackTrace();
        parent.showError(MessageBundle3.getInstance().getString("TVEContractsList.Blad_podczas_odczytu_dokumentu_kontraktu"), ex.getMessage());
    }
     
     refresh2();
   }
    
   /**
    * Entry point. It keeps the dialog so refresh2 can close it later, sets the dialog's title and
    * adds the main panel, which is built once and then cached.
    */
   @Override
   public void addListener(PanelView inputDialog)
    {
      this.dialog = inputDialog;
      
        dialog.setTitle(MessageBundle3.getInstance().getString("TVEContractsList.Lista_kontraktow"));
        dialog.getContainer().add(getMainPanel());

        if(showBorders)
        {  
          setTitledBorder(getMainPanel(), "panMain");
          setTitledBorder(getButtonPanel(), "panBtns");
        }          
    }
  
  private void setTitledBorder(JPanel panel, String title)
    {
      panel.setBorder(BorderFactory.createTitledBorder(title)); 
    }
  
  private JPanel getMainPanel()
    {
      if (mainPanel == null)
        {                                          
          mainPanel = new JPanel(new BorderLayout()); 
          mainPanel.add(buildContentPanel(), BorderLayout.CENTER);                                        
          mainPanel.add(getButtonPanel(), BorderLayout.SOUTH);
        }
      return mainPanel;    
    }
  
  private JPanel getButtonPanel()
    {
      if (buttonPanel == null)
        {                                          
          buttonPanel = new JPanel(new FlowLayout());
          buttonPanel.add(getSelectButton());
          buttonPanel.add(getExitButton());
        }
      return buttonPanel;    
    }
  
  private KeyboardButton getExitButton()
    {
      if (exitButton == null)
        {
          exitButton = parent.createButton(exitIcon, IconPosition.ICON_ON_LEFT);
          exitButton.setText(MessageBundle3.getInstance().getString("TVEEdiDocumentList.Wyjscie"));          
          // exitShortcut must be non-null here, and selectShortcut must be non-null for the select
          // button.
          exitButton.bindKeys(exitShortcut.getKeyCode(), selectionListener, exitShortcut.getModifiers());
          exitButton.addActionListener(new ExitButtonListener(this));
        }
      return exitButton;
    }
  
  private KeyboardButton getSelectButton()
    {
      if (selectButton == null)
        {
          selectButton = parent.createButton(selectIcon, IconPosition.ICON_ON_LEFT);
          selectButton.setText(MessageBundle3.getInstance().getString("TVEContractsList.Wybierz"));          
          selectButton.bindKeys(selectShortcut.getKeyCode(), selectionListener, selectShortcut.getModifiers());
          selectButton.addActionListener(new SelectButtonListener(this));
        }
      return selectButton;
    }
  
  /**
   * Builds the table once. rowFont must be non-null, because its size sets the row height.
   */
  private GroupedTable getTable()
  {
    if (table == null)
    {            
      ContractsTableModel model = new ContractsTableModel(this);
      table = new GroupedTable(model, 0);
      table.setHeaderClickSort(true);
      
      table.setFont(rowFont);
      // Row height is the font size plus 6 pixels; for example, a 12-point font gives rows 18
      // pixels high.
      table.setRowHeight(rowFont.getSize() + 6);
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      
      table.getTableHeader().setFont(headerFont);       

      // The preferred viewport width is the sum of the configured column widths, and the height is
      // ten rows. For example, widths 100, 80 and 150 with 18-pixel rows give 330 by 180.
      int totalWidth = 0;
      for (int i = 0; i < model.getColumnCount(); i++)
        {
          totalWidth += model.getColumnWidth(i);
        }

      table.setPreferredScrollableViewportSize(new Dimension(totalWidth, table.getRowHeight() * 10));
      table.getTableHeader().setReorderingAllowed(false);

      for (int i = 0; i < model.getColumnCount(); i++)
        {
          // Each column gets a renderer with its configured alignment and its configured preferred
          // width. Users may resize columns but not reorder them.
          table.getColumnModel().getColumn(i).setCellRenderer(new QueueTableCellRenderer(model.getColumnAlignment(i)));
          table.getColumnModel().getColumn(i).setResizable(true);
          table.getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
        }
      
      table.addMouseListener(new ContractsTableMouseListener(this));
    }
    return table;
  }
  
  private JPanel buildContentPanel()
    {
      JPanel zawartosc = new JPanel();
      JPanel south_panel = new JPanel();
      JPanel north_panel = new JPanel(new BorderLayout());
      
        // The scroll pane must be built first, because getScrollPane creates table and the filter
        // block below calls revalidateAll on it.
        zawartosc.add(getScrollPane());
          
        { // filter                    
          activeOnlyCheckBox = new JCheckBox();
          // When no filter setting was given, the box starts unchecked and the list starts
          // unfiltered.
          activeOnlyCheckBox.setSelected(filter != null && filter.isEnabled());
          activeOnlyCheckBox.setText(MessageBundle3.getInstance().getString("TVEContractsList.Pokazuj_tylko_aktywne_konrakty"));
          south_panel.add(activeOnlyCheckBox);       
          setTitledBorder(south_panel, "");
          activeOnlyCheckBox.addActionListener
                (new ActiveOnlyCheckListener(this));
          
          // The first population follows the same rule as ActiveOnlyCheckListener, so the initial
          // rows match the checkbox state.
          if (filter != null && filter.isEnabled())  {   
            controller.showFiltered();

            table.revalidateAll();
          }
          else {
            controller.showAll();
          
            table.revalidateAll();
          }            
        }        
        
        north_panel.add(zawartosc, BorderLayout.CENTER);
        north_panel.add(south_panel, BorderLayout.SOUTH);
          
      return north_panel;
    }
  
  private JScrollPane getScrollPane()
    {
      if (scrollPane == null)
        {
          scrollPane = new JScrollPane();
          scrollPane.setViewportView(getTable());
          // The vertical scrollbar is always shown, and its preferred size grows by margin in both
          // directions; for example, a default width of 17 with margin 10 becomes 27.
          scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

          Dimension d = scrollPane.getVerticalScrollBar().getPreferredSize();
          scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(margin + d.width, margin + d.height));
        }
      return scrollPane;
    }
  
  /**
   * Always clears the controller. The dialog is closed only when closeDialog is set and
   * addListener has supplied a dialog.
   */
  private void refresh2()
  {
    controller.clear();
     
    if (closeDialog)
    {
       if (dialog != null)
          dialog.close();
     }    
  }
}
