/*
 * Edits a gastronomy set, a product made of component lines, in a dialog and then saves it. The
 * constructor snapshots the unit, assortment and VAT selections and gives a new set an empty
 * component group. addListener must run next: it builds the form, the two table panels and the
 * buttons, and updatePrice, updateSaveEnabled and save all read the fields it creates. The
 * listener classes call back into updateSaveEnabled, updatePrice, editIngredient, save and
 * setModal. changeRecorder collects deletions and is handed to each IngredientEditor; save passes
 * it to the change log for existing sets.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class GastroSetEditor implements WindowHandle {

     private PanelView dialog = null;
     /**
      * The set being edited. Its units, assortments, VAT rates, barcode list and component group
      * fill the form, and save writes the edited name, price and type back into it.
      */
     Sale article = null;
     DeviceStore price = null;
     PosWindow context = null;
     private KeyboardButton saveButton = null;
     UiConfiguration resources = null;
     ScreenStyles options = null;
     BarcodeReader owner = null;
     /**
      * readOnly and priceEditable are only passed on to each IngredientEditor; this class does not
      * read them itself.
      */
     boolean readOnly = false;
     boolean priceEditable;
     /**
      * Set to true at the start of save, then cleared by a barcode error, a ProductSaveException
      * or setModal.
      */
     private boolean saved = false;
     private JTextField nameField = null;
     private JTextField codeField = null;
     private NumericField2 priceField = null;
     private JComboBox assortmentCombo = null;
     private JComboBox unitCombo = null;
     private JComboBox vatCombo = null;
     private JCheckBox setOfProductsBox;
     private JCheckBox recipeBox;
     private JCheckBox fixedPriceBox;
     /**
      * Created in buildIngredientsPanel. Its table's selected row is used as an index into the
      * component group items, which editIngredient and DeleteIngredientListener rely on.
      */
     SetTablePanel ingredientPanel = null;
     GastroSetPanel productPanel = null;
     /**
      * False when the set arrived without a component group; the Save button then starts disabled,
      * and save writes no change-log record.
      */
     private boolean existing = true;
     private MonitoringBuilder changeLog = null;
     /**
      * Indices read in the constructor, before any edit; save compares them with the combo boxes
      * to record unit, assortment and VAT changes. A value of -1 skips that comparison.
      */
     private int originalUnitIndex = -1;
     private int originalAssortmentIndex = -1;
     private int originalVatIndex = -1;
     /**
      * Created in the constructor and never reassigned in this class; it accumulates old/new pairs
      * for this editing session.
      */
     FieldList changeRecorder = null;
     /**
      * A raw list of MonitoringOperation objects. save forwards each one to changeLog after the
      * change record and then empties the list, but only for an existing set with a change log.
      */
     private final ArrayList pendingChanges;

     /**
      * Snapshots the current unit, assortment and VAT selections before any form exists, and
      * treats a set with no component group as new. The assortment model must report at least one
      * selected index, because the first entry of getSelectedIndices() is read.
      */
     public GastroSetEditor(PosWindow context, UiConfiguration resources, ScreenStyles options, BarcodeReader owner, DeviceStore price, Sale article, boolean readOnly, boolean priceEditable, MonitoringBuilder changeLog) throws ProductSaveException {
          this.context = context;
          this.price = price;
          this.resources = resources;
          this.options = options;
          this.owner = owner;
          this.article = article;
          this.readOnly = readOnly;
          this.priceEditable = priceEditable;
          this.changeLog = changeLog;
          changeRecorder = new FieldList();
          originalUnitIndex = this.article.getUnits().getSelectedIndex();
          originalAssortmentIndex = this.article.getAssortments().getSelectedIndices()[0];
          originalVatIndex = this.article.getVatRates().getSelectedIndex();
          pendingChanges = new ArrayList();
          // a product without a component group is a new set
          if (this.article.getComponents() == null) {
               this.article.setComponents(new VersionedComponentGroup());
               existing = false;
          }
     }

     /**
      * These WindowHandle queries return null or false, and the void overrides below them do
      * nothing; the dialog is built in addListener and closed by setModal or save.
      */
     @Override
     public Dimension getSize2() {
          return null;
     }

     @Override
     public Point getLocation() {
          return null;
     }

     @Override
     public Component getComponent2() {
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
     public boolean isEnabled2() {
          return false;
     }

     @Override
     public Component getContentComponent() {
          return null;
     }

     @Override
     public void refresh() {
     }

     @Override
     public void close() {
     }

     @Override
     public void setResizable2(boolean resizable) {
     }

     /**
      * Acts as cancel: marks the editor unsaved, calls close() on the dialog and drops the
      * reference. Calling it again does nothing to the dialog.
      */
     @Override
     public void setModal(boolean modal) throws ProcessingException {
          saved = false;
          if (dialog != null) {
               dialog.close();
          }
          dialog = null;
     }

     /**
      * Closes the dialog first, records each change into changeRecorder, rewrites the barcode
      * line, writes the change log and finally stores the type, name and price in the article. The
      * dialog stays closed even when a later step fails; saved ends false after a barcode error or
      * a ProductSaveException.
      */
     public void save() {
          saved = true;
          if (dialog != null) {
               dialog.close();
          }
          dialog = null;
          // The name is compared after trimming the field, so a typed " Lunch " against a stored
          // "Lunch" records nothing; a null stored name records nothing either.
          if (article.getName() != null && !article.getName().equals(nameField.getText().trim())) {
               changeRecorder.addText(article.getName(), nameField.getText().trim(), ChangeTypeRegistry.changeSetName);
          }
          // The prices are compared numerically through compareTo, so a stored 12.5 and a field
          // text of 12.50 count as equal and record nothing.
          if (article.getPrice(true) != null && article.getPrice(true).compareTo(TNumbersFactory.createNumber(priceField.getText())) != 0) {
               changeRecorder.addNumber(article.getPrice(true), TNumbersFactory.createNumber(priceField.getText()), ChangeTypeRegistry.changeSetPrice1);
          }
          // Unit, assortment and VAT changes are recorded by display name, looked up at the
          // original and current indices. A lookup exception is logged, only that change is
          // skipped, and save carries on.
          if (originalUnitIndex != -1 && originalUnitIndex != unitCombo.getSelectedIndex()) {
               try {
                    String oldUS = article.getUnits().getModel().getName(originalUnitIndex);
                    String newUS = article.getUnits().getModel().getName(unitCombo.getSelectedIndex());
                    changeRecorder.addText(oldUS, newUS, ChangeTypeRegistry.changeSetUnit);
               } catch (VatRateValidationException e) {
                    context.getLogger().log(Level.WARNING, e.getMessage());
               }
          }
          if (originalAssortmentIndex != -1 && originalAssortmentIndex != assortmentCombo.getSelectedIndex()) {
               try {
                    String oldAS = article.getAssortments().createPrinter().getLine(originalAssortmentIndex);
                    String newAS = article.getAssortments().createPrinter().getLine(assortmentCombo.getSelectedIndex());
                    changeRecorder.addText(oldAS, newAS, ChangeTypeRegistry.changeSetItem);
               } catch (CodeGroupException e) {
                    context.getLogger().log(Level.WARNING, e.getMessage());
               }
          }
          if (originalVatIndex != -1 && originalVatIndex != vatCombo.getSelectedIndex()) {
               try {
                    String oldVAT = article.getVatRates().getList().getText(originalVatIndex);
                    String newVAT = article.getVatRates().getList().getText(vatCombo.getSelectedIndex());
                    changeRecorder.addText(oldVAT, newVAT, ChangeTypeRegistry.changeSetVat);
               } catch (VatRateException e) {
                    context.getLogger().log(Level.WARNING, e.getMessage());
               }
          }
          // The barcode line is the first payment line; if that lookup throws CategoryException,
          // the list's current line is used instead.
          PaymentLine2 arti;
          try {
               arti = null;
               try {
                    arti = article.getCodeData().getBarcodeList().getPaymentLine(0);
               } catch (CategoryException e) {
                    arti = article.getCodeData().getBarcodeList().getCurrent();
               }
               // The code is compared with the raw field text; unlike the name, it is not trimmed.
               if (!arti.getCode().equals(codeField.getText())) {
                    // Recorded before the log is written below, so a barcode change is part of
                    // that record.
                    changeRecorder.addText(arti.getCode(), codeField.getText(), ChangeTypeRegistry.changeSetBarcode);
               }
               // The line is rewritten with the typed code even when the code is unchanged: empty
               // suffix, length 1 and weight one, followed by reset() and clear().
               arti.setCode(codeField.getText());
               arti.setSuffix("");
               arti.setLength(1);
               arti.setWeight(TNumbersFactory.ONE);
               arti.reset();
               arti.clear();
          } catch (BarcodeFormatException e) {
               e.printStackTrace();
               context.getLogger().log(Level.WARNING, e.getMessage());
               context.showError(ProductMessages.getInstance().getString("TVEProductList.Blad"), e.getMessage());
               saved = false;
               return;
          }
          // Only an existing set with a change log gets a record; the recorder holds all of this
          // session's entries, including deletions made by DeleteIngredientListener.
          if (changeLog != null && existing) {
               changeLog.addChangeRecord(ModuleRegistry.undefinedModule, article.getId(), TableNameRegistry.productTable, OperationTypeRegistry.editSet, article.getName(), changeRecorder);
               for (Object op : pendingChanges) {
                    changeLog.addOperation((MonitoringOperation) op);
               }

               pendingChanges.clear();
          }
          // Type 6 (GASTROSET) is written to every set saved here.
          article.getProduct().setType(ItemType.GASTROSET);
          article.setName(nameField.getText().trim());
          // The price comes from the read-only price field, which updatePrice keeps at the
          // component sum.
          article.setPrice(TNumbersFactory.createNumber(priceField.getText()), true);
          article.getComponents().clear();
          try {
               // A failed store only clears saved; the article keeps its new type, name and price
               // in memory.
               article.save();
          } catch (ProductSaveException e) {
               e.printStackTrace();
               saved = false;
          }
     }


     /**
      * Enables Save only when the set has at least one component and both the name and the code
      * are non-blank after trimming. For example, two components, name "Lunch" and code "   "
      * leave it disabled. Needs the fields and saveButton built by addListener.
      */
     final void updateSaveEnabled() {
          if (article.getComponents().getItems().size() > 0 && nameField.getText().trim().length() > 0 && codeField.getText().trim().length() > 0) {
               saveButton.setEnabled(true);
          } else {
               saveButton.setEnabled(false);
          }
     }

     /**
      * Sums the totals of the component lines into the price field, but shows 0.00 as soon as one
      * line has a zero total or a kind of CodeKind.ONE or MANY. For example, totals of 3.50 and
      * 2.00 of other kinds give 5.50; if the second total were 0, the loop would stop there and
      * 0.00 would be shown. The local price hides the DeviceStore field of the same name.
      */
     final void updatePrice() {
          List list = article.getComponents().getItems();
          INumber price = TNumbersFactory.ZERO;
          for (int i = 0; i < list.size(); i++) {
               price = price.add(((ProductLine5) list.get(i)).getTotal());
               // valid is 1 for the ONE and MANY kinds, and those kinds also zero the price.
               int valid = ((ProductLine5) list.get(i)).getKind() == CodeKind.ONE || ((ProductLine5) list.get(i)).getKind() == CodeKind.MANY ? 1 : 0;
               if (((ProductLine5) list.get(i)).getTotal().isZero() || valid != 0) {
                    price = TNumbersFactory.ZERO;
                    break;
               }
          }

          priceField.setText(price.toStringFormatted("0.00"));
     }

     /**
      * Builds the dialog content and keeps the dialog so setModal and save can close it. The
      * ingredient panels are built before the form fields exist and before this.dialog is
      * assigned.
      */
     @Override
     public void addListener(PanelView dialog) {
          JPanel splitPane = new JPanel();
          splitPane.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
          splitPane.add(buildIngredientsPanel());
          this.dialog = dialog;
          // The Y-axis BoxLayout stacks children in the order they are added: form, then tables,
          // then buttons.
          this.dialog.getContainer().setLayout(new BoxLayout(this.dialog.getContainer(), BoxLayout.Y_AXIS));
          this.dialog.getContainer().add(buildFormPanel());
          this.dialog.getContainer().add(splitPane);
          this.dialog.getContainer().add(buildButtonPanel());
          this.dialog.setTitle(ProductMessages.getInstance().getString("TVEGastroZestaw.Edytor_zestawu_gastronomicznego"));
     }

     /**
      * Creates the two table panels bound to this editor, each under a caption label: ingredients
      * on the leading side and products on the trailing side, with a 10-pixel strut between them.
      * Both panels are refreshed once here so they show the current components.
      */
     private JPanel buildIngredientsPanel() {
          JPanel panel = new JPanel();
          panel.setLayout(new BorderLayout());
          ingredientPanel = new SetTablePanel(this);
          productPanel = new GastroSetPanel(this);
          JPanel ipanel = new JPanel();
          ipanel.setLayout(new BorderLayout());
          ipanel.add(new JLabel((new StringBuilder()).append(ProductMessages.getInstance().getString("TVEGastroZestaw.Wykaz_skladnikow")).append(":").toString()), "First");
          ipanel.add(ingredientPanel, "Last");
          JPanel ppanel = new JPanel();
          ppanel.setLayout(new BorderLayout());
          ppanel.add(new JLabel((new StringBuilder()).append(ProductMessages.getInstance().getString("TVEGastroZestaw.Wykaz_produktow")).append(":").toString()), "First");
          ppanel.add(productPanel, "Last");
          ingredientPanel.refresh();
          productPanel.refresh();
          panel.add(ipanel, "Before");
          panel.add(Box.createHorizontalStrut(10), "Center");
          panel.add(ppanel, "After");
          return panel;
     }

     /**
      * Save is disabled up front only for a new set; for an existing set it stays enabled until a
      * listener calls updateSaveEnabled.
      */
     private Container buildButtonPanel() {
          JPanel panel = new JPanel();
          panel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
          saveButton = context.createButton(resources.getSubtitleStyle(), IconPosition.ICON_ON_LEFT);
          saveButton.setText(ProductMessages.getInstance().getString("TVEGastroZestaw.Zapisz"));
          saveButton.addActionListener(new SaveActionListener15(this));
          if (!existing) {
               saveButton.setEnabled(false);
          }
          panel.add(saveButton);
          KeyboardButton cancelButton = null;
          cancelButton = context.createButton(resources.getTitleStyle(), IconPosition.ICON_ON_LEFT);
          cancelButton.setText(ProductMessages.getInstance().getString("TVEGastroZestaw.Anuluj"));
          cancelButton.addActionListener(new CancelActionListener16(this));
          panel.add(cancelButton);
          return panel;
     }

     /**
      * Lays out six label-field pairs (name, price, unit, assortment, code, VAT), then a row
      * holding the add, edit and delete component buttons and three disabled mode check boxes.
      */
     private Container buildFormPanel() {
          JLabel label;
          JPanel mainPanel = new JPanel();
          mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
          JPanel panel = new JPanel();
          panel.setLayout(new SpringLayout());
          nameField = new JTextField();
          nameField.setHorizontalAlignment(SwingConstants.LEFT);
          if (article.getName() != null) {
               nameField.setText(article.getName());
          }
          // The listener is attached after the initial text is set, so filling the field does not
          // call updateSaveEnabled before saveButton exists.
          nameField.getDocument().addDocumentListener(new NameFieldListener2(this));
          codeField = new JTextField();
          codeField.setHorizontalAlignment(SwingConstants.LEFT);
          // A missing first barcode line (CategoryException) leaves the code field empty, which
          // keeps Save disabled.
          PaymentLine2 arti = null;
          try {
               arti = article.getCodeData().getBarcodeList().getPaymentLine(0);
               codeField.setText(arti.getCode());
          } catch (CategoryException e) {
               codeField.setText("");
          }
          codeField.getDocument().addDocumentListener(new CodeFieldListener2(this));
          // The price is display-only, being neither editable nor focusable, so it changes only
          // through updatePrice; it starts as the stored price or as 0.00.
          priceField = context.createNumericField(2, 10);
          priceField.setFont(resources.getMonoFont());
          if (article.getPrice(true) != null) {
               priceField.setText(article.getPrice(true).toStringFormatted("0.00"));
          } else {
               priceField.setText("0.00");
          }
          priceField.setHorizontalAlignment(SwingConstants.RIGHT);
          priceField.setVerifyInputWhenFocusTarget(true);
          priceField.setEditable(false);
          priceField.setFocusable(false);
          String us[] = null;
          // A name whose lookup throws stays null in the array.
          int num = article.getUnits().getModel().getCount();
          us = new String[num];
          for (int i = 0; i < num; i++) {
               try {
                    us[i] = article.getUnits().getModel().getName(i);
               } catch (VatRateValidationException e) {
                    e.printStackTrace();
               }
          }

          unitCombo = new JComboBox(us);
          unitCombo.setSelectedIndex(article.getUnits().getSelectedIndex());
          unitCombo.setFont(resources.getMonoFont());
          unitCombo.addActionListener(new FirstChoiceListener(this));
          // If the stored selection is -1 and the list has entries, the first entry is selected;
          // with an empty list the combo keeps -1. FirstChoiceListener is already attached, so
          // this fallback selection reaches it. The assortment and VAT combos below follow the
          // same pattern.
          if (unitCombo.getSelectedIndex() == -1 & num > 0) {
               unitCombo.setSelectedIndex(0);
          }
          String as[] = null;
          // Each assortment line is fetched from a fresh printer, and a line that fails becomes an
          // empty string.
          num = article.getAssortments().createPrinter().getLineCount();
          as = new String[num];
          for (int i = 0; i < num; i++) {
               try {
                    as[i] = article.getAssortments().createPrinter().getLine(i);
               } catch (CodeGroupException e) {
                    as[i] = "";
               }
          }

          assortmentCombo = new JComboBox(as);
          assortmentCombo.setSelectedIndex(article.getAssortments().getSelectedIndices()[0]);
          assortmentCombo.setFont(resources.getMonoFont());
          assortmentCombo.addActionListener(new SecondChoiceListener(this));
          if (assortmentCombo.getSelectedIndex() == -1 & num > 0) {
               assortmentCombo.setSelectedIndex(0);
          }
          // VAT texts are filled like the unit names: a text whose lookup throws stays null.
          String as1[] = null;
          num = article.getVatRates().getList().getCount();
          as1 = new String[num];
          for (int i = 0; i < num; i++) {
               try {
                    as1[i] = article.getVatRates().getList().getText(i);
               } catch (VatRateException e) {
                    e.printStackTrace();
               }
          }

          vatCombo = new JComboBox(as1);
          vatCombo.setSelectedIndex(article.getVatRates().getSelectedIndex());
          vatCombo.setFont(resources.getMonoFont());
          vatCombo.addActionListener(new ThirdChoiceListener(this));
          if (vatCombo.getSelectedIndex() == -1 & num > 0) {
               vatCombo.setSelectedIndex(0);
          }
          label = new JLabel((new StringBuilder()).append(ProductMessages.getInstance().getString("TVEGastroZestaw.Nazwa")).append(":").toString());
          label.setFont(resources.getSecondaryFont());
          panel.add(label);
          panel.add(nameField);
          label = new JLabel((new StringBuilder()).append(ProductMessages.getInstance().getString("TVEGastroZestaw.Cena")).append(":").toString());
          label.setFont(resources.getSecondaryFont());
          panel.add(label);
          panel.add(priceField);
          label = new JLabel((new StringBuilder()).append(ProductMessages.getInstance().getString("TVEGastroZestaw.Jednostka_miary")).append(":").toString());
          label.setFont(resources.getSecondaryFont());
          panel.add(label);
          panel.add(unitCombo);
          label = new JLabel((new StringBuilder()).append(ProductMessages.getInstance().getString("TVEGastroZestaw.Asortyment")).append(":").toString());
          label.setFont(resources.getSecondaryFont());
          panel.add(label);
          panel.add(assortmentCombo);
          label = new JLabel((new StringBuilder()).append(ProductMessages.getInstance().getString("TVEGastroZestaw.Kod")).append(":").toString());
          label.setFont(resources.getSecondaryFont());
          panel.add(label);
          panel.add(codeField);
          label = new JLabel((new StringBuilder()).append(ProductMessages.getInstance().getString("TVEGastroZestaw.Stawka_vat")).append(":").toString());
          label.setFont(resources.getSecondaryFont());
          panel.add(label);
          panel.add(vatCombo);
          // The grid has 6 rows and 2 columns, one label-field pair per row in the order added
          // above.
          SpringLayoutGrid.makeCompactGrid(panel, 6, 2, 10, 10, 10, 5);
          JPanel btnPanel = new JPanel();
          btnPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
          KeyboardButton btn = context.createButton(resources.getLabelStyle(), IconPosition.ICON_ON_LEFT);
          btn.setText(ProductMessages.getInstance().getString("TVEGastroZestaw.Dodaj_skladnik"));
          btn.addActionListener(new AddValueListener(this));
          btnPanel.add(btn);
          btn = context.createButton(resources.getValueStyle(), IconPosition.ICON_ON_LEFT);
          btn.setText(ProductMessages.getInstance().getString("TVEGastroZestaw.Edytuj_skladnik"));
          btn.addActionListener(new ReloadListener8(this));
          btnPanel.add(btn);
          btn = context.createButton(resources.getHintStyle(), IconPosition.ICON_ON_LEFT);
          btn.setText(ProductMessages.getInstance().getString("TVEGastroZestaw.Usun_skladnik"));
          btn.addActionListener(new DeleteIngredientListener(this));
          btnPanel.add(btn);
          JPanel boxPanel = new JPanel();
          boxPanel.setLayout(new SpringLayout());
          // The three check boxes only display the component group's mode and cannot be changed. A
          // read-only group shows recipe, with fixed price taken from isModified; any other group
          // shows set of products.
          setOfProductsBox = new JCheckBox("Sprzedawa\u0107 jako zestaw produkt\u00f3w");
          setOfProductsBox.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), BorderFactory.createEmptyBorder()));
          setOfProductsBox.setEnabled(false);
          recipeBox = new JCheckBox("Sprzedawać jako jeden produkt (receptura)");
          recipeBox.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), BorderFactory.createEmptyBorder()));
          recipeBox.setEnabled(false);
          fixedPriceBox = new JCheckBox("Stała cena za zestaw");
          fixedPriceBox.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 90, 1, 1), BorderFactory.createEmptyBorder()));
          fixedPriceBox.setEnabled(false);
          if (article.getComponents().isReadOnly()) {
               recipeBox.setSelected(true);
               fixedPriceBox.setSelected(article.getComponents().isModified());
          } else {
               setOfProductsBox.setSelected(true);
          }
          boxPanel.add(setOfProductsBox);
          boxPanel.add(recipeBox);
          boxPanel.add(fixedPriceBox);
          SpringLayoutGrid.makeCompactGrid(boxPanel, 3, 1, 0, 0, 0, 0);
          // A right-aligned panel holding the check boxes, placed in the button row with a fixed
          // preferred size.
          JPanel b = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
          b.add(boxPanel);
          int w = 375;
          int h = 56;
          b.setPreferredSize(new Dimension(w, h));
          btnPanel.add(b);
          mainPanel.add(panel);
          mainPanel.add(btnPanel);
          return mainPanel;
     }

     /**
      * Opens IngredientEditor for the selected component and shares changeRecorder with it. If
      * that editor reports it was saved, the returned line replaces the one at the same index,
      * both panels refresh and the price is recomputed. No selection (-1) or an unsaved editor
      * changes nothing.
      */
     final void editIngredient() {
          int row = ingredientPanel.getTable().getSelectedRow();
          if (row > -1) {
               ProductLine5 data = (ProductLine5) article.getComponents().getItems().get(row);
               IngredientEditor editor2 = new IngredientEditor(context, resources, options, owner, price, data, readOnly, article, priceEditable, changeRecorder);
               context.showTabDialog(editor2, true);
               if (!editor2.isSaved()) {
                    return;
               }
               ProductLine5 info2 = editor2.getIngredient();
               article.getComponents().getItems().set(row, info2);
               ingredientPanel.refresh();
               productPanel.refresh();
               updatePrice();
               // Selects the edited row again by its index.
               ingredientPanel.getTable().setRowSelectionInterval(row, row);
          }
     }

}
