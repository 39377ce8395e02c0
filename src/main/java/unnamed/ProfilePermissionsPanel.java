/*
 * Backs a profile list dialog in which each row is a receipt store entry. The dialog's shortcuts
 * drive editing, export and import. The table and its PermissionTableModel are created lazily on
 * the first getTable call, so replaceStation and removeStation need that call first. Editing opens
 * an OperatorPermissionsEditor tab and then reloads the model. Export writes one or many receipts
 * to a chosen XML file, and import reads one back after a confirmation. Every store failure is
 * caught, printed, and reported through the host frame.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.Receipt2;
import pl.com.galnolix.pcpos7.application.main.ReceiptExporter;

@SuppressWarnings("serial")
class ProfilePermissionsPanel extends AbstractDialogKeys
{

  JTable table;
  BaseMainAppFrame host;
  /**
   * Null until getTable first succeeds; the methods below that use it assume the table was
   * requested first.
   */
  PermissionTableModel tableModel;
  private ReceiptExporter profileStore;
  /**
   * Passed to the table model and the editor; when false, getTable refetches the store from the
   * application database.
   */
  final boolean multiProfile;
  final MonitoringBuilder permissionContext;
  

  ProfilePermissionsPanel(ReceiptExporter theDatabase, BaseMainAppFrame theView, boolean usesProfiles, MonitoringBuilder theContext)
  {
    super();
    multiProfile = usesProfiles;
    permissionContext = theContext;
    profileStore = theDatabase;
    host = theView;
  }

  
  /**
   * Discard, add, confirm and station selection do nothing in this dialog.
   */
  @Override
  public void discard()
  {
  }


  @Override
  public void addNew()
  {
  }


  @Override
  public void confirm()
  {
  }


  @Override
  public void selectStation(int aRow)
  {
  }

  
  @Override
  public Key2 getEditShortcut()
  {
    // Edit uses the enter key here, replacing the inherited edit key, so enter opens the editor
    // for the selected profile.
    return PosKeyDefinitions.enterKey;
  }


  @Override
  public void replaceStation(Receipt2 aStation)
  {
    if (aStation==null)
    {
      // With no row chosen, the host shows a message and no editor is opened.
      host.showMessage("Niczego nie wybrano", "Nie wybrano żadnego profilu.");
      return;
    }
    try {
      OperatorPermissionsEditor panel = new OperatorPermissionsEditor(host, aStation, MainApplication.isMiniMarketOrNetProduct(),multiProfile, permissionContext);
      host.showTab(panel, false);
      // The model reloads and the table repaints after the tab is shown, so changes made in the
      // editor can appear in the list.
      tableModel.reload();
      getTable().repaint();
    } catch (Exception e) {
      e.printStackTrace();
      host.showInfo(MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Problem_z_wyswietleniem_uprawnien"), 
        e.getMessage());
    }
  }

  
  @Override
  public JTable getTable()
  {
    if (table == null)
    {
      try
      {
        // If the model constructor throws, an empty JTable is kept and tableModel stays unset;
        // later calls do not retry because table is no longer null.
        tableModel = new PermissionTableModel(profileStore, multiProfile);
        table = new JTable(tableModel);
        reloadProfiles();
        table.getColumnModel().getColumn(0).setPreferredWidth(220);
        table.setPreferredScrollableViewportSize(new Dimension(220, 200));
      }
      catch (Exception e)
      {
        table = new JTable();
        e.printStackTrace();
      } 
    }
    else
    {
      // On later calls only the store reference is refreshed; the model keeps the store it was
      // given at construction.
      reloadProfiles();
    }
    return table;
  }


  @Override
  public String getTitle()
  {
    return MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Lista_profili");
  }
  
  @Override
  public String getCloseLabel()
  {
    return MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Zamknij");
  }

  @Override
  public boolean canSave()
  {
    return false;
  }
  
  @Override
  public boolean canDelete()
  {
    return false;
  }

  @Override
  public boolean canEdit()
  {
    return true;
  }

  @Override
  public boolean canAdd()
  {
    return false;
  }

  
  private void reloadProfiles()
  {
    // In single-profile mode the store is replaced on every call with the application's current
    // one, and in multi-profile mode it is left as it is.
    if (!multiProfile)
      profileStore = MainApplication.getDatabase().getApplication();
  }

  
  @Override
  public StationItem[] getStations()
  {
    try {
      // Each settings entry becomes one StationItem from its id and name, in the map's iteration
      // order; on any failure an empty array is returned.
      HashMap<Integer, String> profiles = profileStore.getSettings();
      ArrayList<StationItem> lItems = new ArrayList<StationItem>(profiles.size());
      for (Integer lItem: profiles.keySet()) {
        lItems.add(new StationItem(lItem, profiles.get(lItem)));
      }
      return lItems.toArray(new StationItem[lItems.size()]);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return new StationItem[0];
  }

  
  @Override
  public void removeStation(int aRow)
  {
    // The row number is passed straight to selectProfile, which switches the model to that profile
    // and reloads its rows.
    tableModel.selectProfile(aRow);
  }

  
  @Override
  public void openEditor(Receipt2 aStation, Component aParent)
  {
    try {
      // A null file means the user cancelled or declined to overwrite, and in that case nothing is
      // exported.
      File outFile = chooseExportFile(aParent);
      if (outFile != null) {
        profileStore.exportReceipt(aStation, outFile);
      }
    } catch (Exception e) {
      e.printStackTrace();
      host.showInfo(MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Problem_z_eksportem_uprawnien"), 
        e.getMessage());
    }
  }


  @Override
  public void openEditors(Receipt2[] aStations, Component aParent)
  {
    try {
      File outFile = chooseExportFile(aParent);
      if (outFile != null) {
        // All given receipts go into the one chosen file.
        profileStore.exportReceipts(aStations, outFile);
      }
    } catch (Exception e) {
      e.printStackTrace();
      host.showInfo(MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Problem_z_eksportem_uprawnien"), 
        e.getMessage());
    }
  }
  
  
  private File chooseExportFile(Component aParent)
  {
    // The texts are installed before the chooser is constructed, because a Swing chooser UI reads
    // these defaults when it is created.
    installChooserTexts();
    final JFileChooser fc = new JFileChooser();
    fc.setFileFilter(new FileNameExtensionFilter("Pliki XML","xml"));
    fc.setDialogTitle(MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Zapisz_jako"));
    fc.setAcceptAllFileFilterUsed(false);
    int returnVal = fc.showSaveDialog(aParent);
    if (returnVal == JFileChooser.APPROVE_OPTION)
    {
      File lSelectedFile = fc.getSelectedFile();
      if (lSelectedFile == null)
        return null;
      // The check is case-sensitive: "perms" becomes "perms.xml", and "perms.XML" becomes
      // "perms.XML.xml".
      if (!lSelectedFile.getPath().endsWith(".xml"))
        lSelectedFile = new File(lSelectedFile.getPath()+".xml");
      boolean accepted = false;
      if (lSelectedFile.exists()) {
        // An existing file is returned only after an explicit yes; any other answer falls through
        // and returns null.
        YesNoOption option = host.createDialog(MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Plik_istnieje"), MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Plik_o_podanej_nazwie_juz_istnieje_Czy_chcesz_go_nadpisac"));
        if (option == YesNoOption.YES)
          accepted = true;
      } else {
        accepted = true;
      }
      if (accepted)
        return lSelectedFile;
    }
    return null;
  }


  @Override
  public void confirmDelete(Receipt2 aStation, Component aComponent)
  {
    try {
      File inFile = chooseImportFile(aComponent);
      if (inFile != null) {
        // The chosen file is imported into the given receipt, which then reloads itself to show
        // the imported settings.
        profileStore.importReceipt(aStation, inFile);
        aStation.reload();
      }
    } catch (Exception e) {
      e.printStackTrace();
      host.showInfo(MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Problem_z_eksportem_uprawnien"), 
        e.getMessage());
    }
  }


  @Override
  public void confirmDeleteAll(Receipt2[] aStations, Component aComponent)
  {
    try {
      File inFile = chooseImportFile(aComponent);
      if (inFile != null) {
        // Here the given receipts are not reloaded after the import.
        profileStore.importReceipts(aStations, inFile);
      }
    } catch (Exception e) {
      e.printStackTrace();
      host.showInfo(MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Problem_z_eksportem_uprawnien"), 
        e.getMessage());
    }
  }

  
  private File chooseImportFile(Component aParent)
  {
    installChooserTexts();
    final JFileChooser fc = new JFileChooser();
    fc.setFileFilter(new FileNameExtensionFilter("Pliki XML","xml"));
    fc.setDialogTitle(MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Otworz"));
    fc.setAcceptAllFileFilterUsed(false);
    int returnVal = fc.showOpenDialog(aParent);
    if (returnVal == JFileChooser.APPROVE_OPTION)
    {
      File lSelectedFile = fc.getSelectedFile();
      if (lSelectedFile == null)
        return null;
      // A missing file is reported and null is returned, so callers import nothing.
      if (!lSelectedFile.exists()) {
        host.showInfo(MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Plik_nie_istnieje"), MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Plik_o_podanej_nazwie_nie_istnieje"));
      } else {
        // An existing file still needs confirmation, because the import replaces the profile's
        // current settings.
        YesNoOption option = host.createDialog(MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Uwaga"), 
          MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Import_uprawnien_nadpisze_dotychczasowe_ustawienia_profilu_Czy_chcesz_kontynuowac"));
        if (option == YesNoOption.YES)
          return lSelectedFile;
      }
    }
    return null;
  }
  
  
  private void installChooserTexts()
  {
    // These UIManager entries are global, so they stay in effect for every later file chooser in
    // the application.
    UIManager.put("FileChooser.saveButtonText", MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Zapisz"));
    UIManager.put("FileChooser.openButtonText", MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Otworz"));
    UIManager.put("FileChooser.cancelButtonText", MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Anuluj"));
    UIManager.put("FileChooser.updateButtonText", MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Modyfikuj"));
    UIManager.put("FileChooser.helpButtonText", MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Pomoc"));
    UIManager.put("FileChooser.fileNameLabelText", MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Nazwa_pliku"));
    UIManager.put("FileChooser.filesOfTypeLabelText", MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Pliki_typu"));
    UIManager.put("FileChooser.upFolderToolTipText", MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.do_gory_o_jeden_poziom"));
    UIManager.put("FileChooser.homeFolderToolTipText", MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Folder_domowy"));
    UIManager.put("FileChooser.newFolderToolTipText", MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Utwórz_nowy_folder"));
    UIManager.put("FileChooser.listViewButtonToolTipText", MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Lista"));
    UIManager.put("FileChooser.detailsViewButtonToolTipText", MessageBundle3.getInstance().getString("TMiniMarketVisualFacotry.Szczegoly"));
  }
  
}
