/*
 * Edits a group of receipt and tab layout settings behind one button, which runs a
 * CompositeSettingsAction when pressed. openDialog builds a CompositeSettingsDialog from the four
 * sub-editors and the values cached in the nullable fields. If that dialog is saved, its choices
 * replace the cached values. load fills only the values that are still null, and save writes back
 * only the values that are not null, so a choice made in the dialog is never overwritten by a
 * later load.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JButton;

import pl.com.galnolix.pcpos7.application.main.DbController;

class SaleWindowLayoutParam
  implements ParamEditor2
{
  private String title;
  private PosWindow parent;
  private JButton button;
  private ParamEditor2 item1;
  private ParamEditor2 item2;
  private ParamEditor2 item3;
  private ParamEditor2 item4;
  private ParamPageProvider settingsHolder;
  /**
   * Each of the five values below is null until load or openDialog sets it; save skips any that
   * are still null.
   */
  private TabLayoutMode layoutMode;
  private ReceiptOptionAlt receiptOptionAlt;
  private ReceiptOption receiptOption;
  private ReceiptPrintMode printMode;
  private Boolean optionEnabled;
  
  SaleWindowLayoutParam(PosWindow dialogHost, String name, ParamEditor2 firstItem, ParamEditor2 secondItem, ParamEditor2 thirdItem, ParamEditor2 fourthItem, ParamPageProvider pageProvider)
  {
    this.parent = dialogHost;
    this.title = name;
    this.item1 = firstItem;
    this.item2 = secondItem;
    this.item3 = thirdItem;
    this.item4 = fourthItem;
    this.settingsHolder = pageProvider;
    // The button is this editor's component, and its label is the same openEditorLabel that
    // getValueText returns.
    this.button = new JButton(openEditorLabel);
    this.button.addActionListener(new CompositeSettingsAction(this));
  }
  
  public String getName()
  {
    return this.title;
  }
  
  public Component getComponent()
  {
    return this.button;
  }
  
  public String getValueText()
  {
    return openEditorLabel;
  }
  
  /**
   * Only the four sub-editors are reset; the cached dialog values stay, so a later save still
   * writes them.
   */
  public void reset()
  {
    this.item2.reset();
    this.item1.reset();
    this.item3.reset();
    this.item4.reset();
  }
  
  public void load()
  {
    // values already changed in the dialog are not reloaded
    if (this.receiptOption == null) {
      this.item2.load();
    }
    if (this.receiptOptionAlt == null) {
      this.item1.load();
    }
    // Tab layout mode has no sub-editor, so it is read straight from the page's display settings.
    if (this.layoutMode == null) {
      this.layoutMode = this.settingsHolder.getPage().getDisplaySettings().getTabLayoutMode();
    }
    if (this.printMode == null) {
      this.item3.load();
    }
    if (this.optionEnabled == null)
    {
      this.item4.load();
      // Once set, later loads keep this flag and skip item4.load as well.
      this.optionEnabled = new Boolean(this.settingsHolder.getPage().getDisplaySettings().isPlusTabShown());
    }
  }
  
  /**
   * Writes each value to its own store: the tables and orders tab options to the page session, the
   * tab layout and plus-tab flag to the display settings, and the print mode to the data source.
   */
  public void save()
    throws DbController
  {
    if (this.receiptOptionAlt != null) {
      this.settingsHolder.getPage().getSession().setTablesTabOption(this.receiptOptionAlt);
    }
    if (this.receiptOption != null) {
      this.settingsHolder.getPage().getSession().setOrdersTabOption(this.receiptOption);
    }
    if (this.layoutMode != null) {
      this.settingsHolder.getPage().getDisplaySettings().setTabLayoutMode(this.layoutMode);
    }
    if (this.printMode != null) {
      this.settingsHolder.getPage().getDataSource().setGastroShowMinimarketTabOnBill(this.printMode);
    }
    if (this.optionEnabled != null) {
      this.settingsHolder.getPage().getDisplaySettings().setPlusTabShown(this.optionEnabled.booleanValue());
    }
  }
  
  public boolean isEditable()
  {
      return true;
  }
  
  public boolean isLabel()
  {
    return false;
  }
  
  public void cancel() {}
  
  /**
   * The dialog starts from the cached values, which may be null where nothing was loaded or
   * chosen.
   */
  final void openDialog()
  {
      CompositeSettingsDialog settingsDialog = new CompositeSettingsDialog(this.parent, this.item1, this.item2, this.item3, this.item4, this.layoutMode, this.receiptOptionAlt, this.receiptOption, this.optionEnabled);
    
    this.parent.showTabDialog(settingsDialog, true);
    // All five values are replaced together only when the dialog reports it was saved; otherwise
    // the cache is left as it was.
    if (settingsDialog.isSaved())
    {
      this.layoutMode = settingsDialog.getTabMode();
      this.receiptOptionAlt = settingsDialog.getGastroMode();
      this.receiptOption = settingsDialog.getSettingsB();
      // The dialog hands the third combo back as a ReceiptOption; its position is the print mode.
      this.printMode = ReceiptPrintMode.values()[settingsDialog.getSettingsA().ordinal()];
      this.optionEnabled = settingsDialog.getExtraEnabled();
    }
  }
}
