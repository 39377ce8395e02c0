/*
 * Edits one entry of a shortcut-button panel: the entry at index in shortCutRegistry is loaded
 * into text fields, colour swatches and an image preview, and is written back only on save.
 * addListener must run first, since it builds every field, label and button that refreshPreview,
 * updateButton, saveEntry and checkCode use. Small listener classes route clicks and key events
 * back into methods here. Each edit ends in refreshPreview, which redraws a 120×90 preview button
 * from the current state. Save and cancel both end in setModal, which closes the host view and
 * resets the dialog keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PosServices;

class ShortCutButtonEditor implements WindowHandle {

   /**
    * View passed to addListener; setModal closes it, and it stays null until addListener has run.
    */
   private PanelView host;
   /**
    * Key bindings for this editor's buttons; addListener creates them and refresh removes them
    * from the dialog keyboard.
    */
   private ReceiptKeyBindings keyBindings;
   private final PosWindow dialogHost;

   /**
    * Image picker panel, built by the first openImageChooser call that succeeds and reused on
    * later calls.
    */
   ImageShortcutPanel imageChooser;
   JButton previewButton;
   /**
    * Preferred size of the preview button, 120 wide by 90 high, applied again by updateButton on
    * every refresh.
    */
   Dimension buttonSize;
   private JLabel imageLabel;

   ButtonPanelLayout shortCutRegistry;
   /**
    * Position of the edited entry in shortCutRegistry.getButtons(); addListener and saveEntry
    * index that array with it directly, with no bounds check.
    */
   int index;
   /**
    * When true, cancelEdit passes index to shortCutRegistry.setIndex before it closes the editor.
    */
   boolean removeOnCancel;
   JLabel nameLabel;
   JLabel descriptionLabel;
   JLabel codeLabel;
   JLabel backgroundLabel;
   JLabel foregroundLabel;
   JTextField nameField;
   JTextField descriptionField;
   JTextField codeField;

   KeyboardButton saveButton;
   KeyboardButton cancelButton;

   JButton backgroundColorButton;
   JButton foregroundColorButton;
   KeyboardButton pickProductButton;
   KeyboardButton checkCodeButton;

   /**
    * Editor's own copy of the entry icon; it is set only through setImage and is null when the
    * entry has no image.
    */
   ImageIcon image;
   /**
    * Name of the chosen image; it is empty when there is none and is saved with the entry by
    * saveEntry.
    */
   String imageName;

   private JPanel previewPanel;

   /**
    * The constructor sets defaults, but addListener overwrites them with the entry's stored
    * colours, which may be null; updateButton falls back to the defaults for null.
    */
   Color backgroundColor;
   Color foregroundColor;

   private JLabel helpLabel;

   /**
    * Colour dialog from the latest chooseColor call; ColorChooserListener3 hides it when OK is
    * pressed.
    */
   JDialog colorDialog;
   /**
    * Owning shortcuts editor; its allowEdit flag is read while controls are built, and it is
    * passed on to the image chooser and the product selector.
    */
   final ShortcutsEditor editorContext;

   /**
    * Only stores state and builds the help label; no field or label exists until addListener, so
    * refreshPreview or saveEntry called earlier throws NullPointerException.
    */
   ShortCutButtonEditor(ShortcutsEditor editor, PosWindow dialogHost, ButtonPanelLayout shortCutRegistry, int index, boolean removeOnCancel) {
      this.editorContext = editor;
      host = null;
      imageChooser = null;
      previewButton = null;
      buttonSize = new Dimension(120, 90);
      image = null;
      imageName = "";
      backgroundColor = new Color(0xf9fcff);
      foregroundColor = new Color(0x000000);
      // The help text is four resource strings joined with no separator, so any spacing between
      // them must come from the resources.
      helpLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Dozwolone_jest_wpisanie_kilku_kodow_kreskowych_towarow_rozdzielonych_przecinkami_wowczas_taki_pakiet_zostanie_sprzedany_jako_mix") +
                             MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Np") +
                             MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Jesli_po_kodzie_opakowania_zostanie_wpisany_to_wowczas_nacisniecie_klawisza_spowoduje_zwrot_tego_opakowania") +
                             MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Np2"));
      this.shortCutRegistry = shortCutRegistry;
      this.index = index;
      this.removeOnCancel = removeOnCancel;
      this.dialogHost = dialogHost;
   }

   /**
    * Shows the image chooser, creating it on first use; if creation throws, the error is shown and
    * imageChooser stays null, so the next call tries again.
    */
   final void openImageChooser() {
      if (imageChooser == null) {
         try {
            imageChooser = new ImageShortcutPanel(editorContext, new ImageSelectionListener(this), dialogHost);
         }
         catch (Exception exception) {
            dialogHost.showError(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Blad"), exception.getMessage());
            return;
         }
      }
      dialogHost.showTab(imageChooser, true);
   }

   /**
    * Drops the image and its name but keeps the text fields and colours, then redraws the preview.
    */
   final void clearEntry() {
      setImage(null);
      imageName = "";
      refreshPreview();
   }

   /**
    * Sets the icon, or none when null, on the image label; callers must run after addListener has
    * created imageLabel.
    */
   void setPreviewIcon(ImageIcon icon) {
      imageLabel.setIcon(icon);
      imageLabel.repaint();
      imageLabel.revalidate();
   }

   /**
    * Copies the three text fields, the icon, the image name and both colours into the entry at
    * index, then closes the editor.
    */
   final void saveEntry() {
      ShortcutButtonSettings button = shortCutRegistry.getButtons()[index];
      button.setText(nameField.getText());
      button.setTitle(descriptionField.getText());
      button.setSubtitle(codeField.getText());
      button.setIcon(getImage());
      button.setLabel(imageName);
      // The colours go into the opposite slots, matching addListener, which reads the entry's
      // foreground into backgroundColor and its background into foregroundColor, so a load
      // followed by a save keeps each colour where it was.
      button.setForeground(backgroundColor);
      button.setBackground(foregroundColor);
      // A ProcessingException from closing is only printed; by then the entry has already been
      // updated.
      try {
         setModal(false);
      }
      catch (ProcessingException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Opens a new modal colour dialog seeded with the button's current background. Because it is
    * modal, setVisible blocks until the dialog closes. With no cancel listener given, only OK,
    * through ColorChooserListener3, changes the button.
    */
   final void chooseColor(JButton button) {
      JColorChooser pane = new JColorChooser();
      colorDialog = JColorChooser.createDialog(button, MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Wybierz_kolor"), true, pane, new ColorChooserListener3(this, button, pane), null);
      pane.setColor(button.getBackground());
      colorDialog.setVisible(true);
   }

   /**
    * Redraws the image preview and then the preview button from the current image, fields and
    * colours; it runs after every change, including each key event in the name and description
    * fields.
    */
   final void refreshPreview() {
      ImageIcon image = getImage();
      setPreviewIcon(image);
      if (previewPanel != null) {
         previewPanel.repaint();
         previewPanel.revalidate();
      }
      updateButton();
   }

   /**
    * Rebuilds the whole look of the preview button on every call: the name as its text, the
    * description as its tooltip, the image above the text, a fixed size and the two colours.
    */
   private void updateButton() {
      ImageIcon image = getImage();
      String text = nameField.getText();
      previewButton.setText(text);
      previewButton.setIcon(image);
      previewButton.setToolTipText(descriptionField.getText());
      previewButton.setPreferredSize(buttonSize);
      previewButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      previewButton.setHorizontalTextPosition(SwingConstants.CENTER);
      previewButton.setMargin(new Insets(1, 1, 1, 1));
      previewButton.setBorderPainted(true);
      // With the content-area fill off and the button opaque, Swing paints the plain background
      // colour instead of the look-and-feel's button face.
      previewButton.setContentAreaFilled(false);
      previewButton.setFocusable(false);
      previewButton.setOpaque(true);
      // A null colour, possible when the loaded entry has none, falls back to the constructor
      // defaults: 0xf9fcff for the background and black for the text.
      Color color = backgroundColor;
      previewButton.setBackground(color == null ? new Color(0xf9fcff) : color);
      color = foregroundColor;
      previewButton.setForeground(color == null ? new Color(0x000000) : color);
      previewButton.repaint();
      previewButton.revalidate();
      if (previewPanel != null) {
         previewPanel.repaint();
         previewPanel.revalidate();
      }
   }

   /**
    * Nothing reaches the entry unless saveEntry runs, so cancelling needs no undo; it only updates
    * the registry when removeOnCancel is set, then closes.
    */
   final void cancelEdit() {
      if (removeOnCancel == true) {
         shortCutRegistry.setIndex(index);
      }
      try {
         setModal(false);
      }
      catch (ProcessingException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Builds a product store from the application services and shows a product selector over its
    * table. If a product was chosen, it copies the product's name and default barcode into the
    * name and code fields.
    */
   final void pickProduct() {
      CurrencyCatalog exchangeRates;
      ProductTable3 model;
      try {
         exchangeRates = PosServices.createSalesEngine();
         DeviceStore handler = ComponentFactory4.createBuilder(PosServices.createStoreWriter(MainApplication.getDatabase().getDevice()),
                                                                PosServices.createItemProvider(),
                                                                PosServices.createPosProvider(),
                                                                MainApplication.getLogger(),
                                                                exchangeRates,
                                                                PosServices.createDocumentBuilder(MainApplication.getDatabase().getCashDrawer()),
                                                                PosServices.createReportBuilder(MainApplication.getDatabase().getScale()),
                                                                PosServices.createCashierSource(),
                                                                MainApplication.getDisplayManager());
         model = handler.getTable();
         TradeDocument window = new ProductCodeSelector(editorContext, handler, model,
                                                                     PosServices.createItemProvider(), MainApplication.getLogger());
         WindowHandle dialog = ApplicationContext.getInstance().createTradeDocumentDialog(dialogHost, window, false, ApplicationContext.getInstance().createItemList(), MainApplication.getPrinterHost(), ApplicationContext.getInstance().createNullDataProvider(), !MainApplication.getSessionManager().isReadOnlyListProduct(), MainApplication.isGastronomyOrLicensed());
         dialogHost.showTab(dialog, true);
         // The selection is read once showTab returns; if nothing was chosen, both fields stay as
         // they were.
         if (!window.isEmpty()) {
            nameField.setText(window.getReceipt().getName());
            codeField.setText(window.getReceipt().getDefaultBarcode().getCode());
         }
         // After the store is closed, the table is refreshed and the preview redrawn so that a
         // newly copied name shows on the preview button.
         handler.close();
         model.refresh();
         refreshPreview();
      }
      catch (ProductSaveException ex) {
         ex.printStackTrace();
      }
      catch (CategoryException ex) {
         ex.printStackTrace();
      }
      catch (AmbiguousCodeException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Looks up each comma-separated code in the device database. For each code with no more than
    * one match, it offers to copy that product's name into the name field.
    */
   void checkCode() {
      // An empty code field shows an error and stops before any lookup.
      if (codeField.getText().length() == 0) {
         dialogHost.showError(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Sprawdz_kod"), MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Pole_z_kodem_jest_puste_trzeba_wpisac_kod"));
         return;
      }
      String barcodes = codeField.getText();
      // For example "111,222/9" splits into the tokens "111" and "222/9", which are looked up as
      // "111" and "222".
      String[] tokens = codeField.getText().split(",");
      for (int i = 0; i < tokens.length; ++i) {
         String barcode = tokens[i];
         // only the part before '/' is looked up as a barcode
         String groupStock = tokens[i].split("/")[0];
         try {
            Value2[] codes = MainApplication.getDatabase().getDevice().getKeysByName(groupStock);
            // More than one match ends the whole check, so codes after an ambiguous one are never
            // looked up.
            if (codes.length > 1) {
               dialogHost.showError(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Blad"), MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Podany_kod_kreskowy_jest_nie_jednoznaczny"));
               return;
            } else {
               // Each accepted answer overwrites the name field, so with several codes the name
               // from the last accepted product wins.
               if (dialogHost.askQuestion(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Sprawdz_kod"), MessagesBundle2.getInstance().getString("TVEShortCutsEditor.W_bazie_jest_towar_o_kodzie") + groupStock + MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Pobrac_jego_nazwe")) == YesNoOption.YES) {
                  try {
                     ReceiptSummary5 stock = MainApplication.getDatabase().getDevice().getItem(codes[0]);
                     nameField.setText(stock.getName());
                     refreshPreview();
                  } catch (ShiftException ex) {
                     dialogHost.showError(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Pobierz_nazwe"), MessagesBundle2.getInstance().getString("TVEShortCutsEditor.W_bazie_nie_ma_towaru"), ex);
                  } catch (MessageException ex) {
                     dialogHost.showError(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Pobierz_nazwe"), MessagesBundle2.getInstance().getString("TVEShortCutsEditor.W_bazie_nie_ma_towaru"), ex);
                  }
               }
            }
         }
         catch (ShiftException | MessageException ex) {
            // A failed lookup reports this code, and the loop goes on with the next one.
            dialogHost.showError(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Sprawdz_kod"), MessagesBundle2.getInstance().getString("TVEShortCutsEditor.W_bazie_nie_ma_towaru_o_kodzie") + groupStock);
         }
      }

   }

   protected ImageIcon getImage() {
      return image;
   }

   /**
    * Stores a new ImageIcon built from the given icon's Image, so the stored icon is a different
    * object from the one passed in, though both share one Image; null clears it.
    */
   protected void setImage(ImageIcon image) {
      if (image == null) {
         this.image = null;
      } else {
         this.image = new ImageIcon(image.getImage());
      }
   }

   /**
    * The argument is ignored. Every call closes the host, if one is set, and clears the keyboard.
    */
   @Override
   public void setModal(boolean modal) throws ProcessingException {
      if (host != null) {
         host.close();
      }
      close();
   }

   @Override
   public void close() {
      // Resets the dialog host's keyboard; this editor's key bindings are removed only by refresh.
      dialogHost.getKeyboard().reset();
   }

   /**
    * Takes the given view as host, loads the entry at index and builds the editor into the view's
    * container. It creates every component the other methods use; calling it again replaces them
    * and the key bindings.
    */
   @Override
   public void addListener(PanelView host2) {
      // A new bindings object for each call; every KeyboardButton below binds its keys into it,
      // and refresh later removes it from the keyboard.
      keyBindings = new ReceiptKeyBindings();
      host = host2;
      ShortcutButtonSettings button = shortCutRegistry.getButtons()[index];

      JPanel buttonEditorPanel = new JPanel(new BorderLayout());
      nameLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Nazwa_towaru2"));
      nameField = new JTextField(button.getTitle());
      nameField.addKeyListener(new PreviewKeyListener(this));
      descriptionLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Opis_towaru2"));
      descriptionField = new JTextField(button.getSubtitle());
      descriptionField.addKeyListener(new DescriptionKeyListener(this));
      codeLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Kod_towaru2"));
      codeField = new JTextField(button.getLabel());

      checkCodeButton = dialogHost.createButton(IconRegistry.choose24, IconPosition.ICON_ON_LEFT);
      checkCodeButton.bindKeys(PosKeyDefinitions.checkCodeKey.getKeys(), keyBindings, PosKeyDefinitions.checkCodeKey.getName());
      checkCodeButton.setText(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Sprawdz_kod"));
      checkCodeButton.addActionListener(new CodeCheckAction(this));
      if (editorContext.allowEdit) {
         checkCodeButton.setEnabled(false);
      }

      // Puts the code field and its check button side by side, in one row of two cells.
      JPanel linie = new JPanel(new SpringLayout());
      linie.add(codeField);
      linie.add(checkCodeButton);
      SpringLayoutGrid.makeCompactGrid(linie, 1, 2, 1, 1, 1, 1);

      // The entry's stored values seed the editor state before the colour swatches and the preview
      // are built from them.
      setImage(button.getIcon());
      imageName = button.getText();
      backgroundColor = button.getForeground();
      foregroundColor = button.getBackground();

      backgroundLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Kolor_tla2"));
      backgroundColorButton = new JButton("");
      backgroundColorButton.setPreferredSize(new Dimension(20, 35));
      backgroundColorButton.setBackground(backgroundColor);
      if (editorContext.allowEdit) {
         backgroundColorButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.WHITE, Color.GRAY));
         backgroundColorButton.setContentAreaFilled(false);
         backgroundColorButton.setOpaque(true);
      }
      backgroundColorButton.addActionListener(new BackgroundColorAction(this));

      foregroundLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Kolor_tesktu2"));
      foregroundColorButton = new JButton("");
      foregroundColorButton.setPreferredSize(new Dimension(20, 35));
      foregroundColorButton.setBackground(foregroundColor);
      if (editorContext.allowEdit) {
         foregroundColorButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.WHITE, Color.GRAY));
         foregroundColorButton.setContentAreaFilled(false);
         foregroundColorButton.setOpaque(true);
      }
      foregroundColorButton.addActionListener(new ForegroundColorAction(this));

      imageLabel = new JLabel(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Podglad_obrazka"));
      imageLabel.setVerticalTextPosition(SwingConstants.TOP);
      imageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
      ImageIcon image = getImage();
      setPreviewIcon(image);
      previewButton = new JButton();
      previewButton.setPreferredSize(buttonSize);

      // Holds five label-and-control pairs for name, description, code, background and text
      // colour, laid out as five rows of two columns.
      JPanel buttonDetailsPanel = new JPanel(new SpringLayout());
      buttonDetailsPanel.add(nameLabel);
      buttonDetailsPanel.add(nameField);
      buttonDetailsPanel.add(descriptionLabel);
      buttonDetailsPanel.add(descriptionField);
      buttonDetailsPanel.add(codeLabel);
      buttonDetailsPanel.add(linie);
      buttonDetailsPanel.add(backgroundLabel);
      buttonDetailsPanel.add(backgroundColorButton);
      buttonDetailsPanel.add(foregroundLabel);
      buttonDetailsPanel.add(foregroundColorButton);
      SpringLayoutGrid.makeCompactGrid(buttonDetailsPanel, 5, 2, //rows, cols
              1, 1, //initX, initY
              1, 1); //xPad, yPad

      KeyboardButton addButton;
      addButton = dialogHost.createButton(IconRegistry.add24,
                                           IconPosition.ICON_ON_LEFT);
      addButton.bindKeys(PosKeyDefinitions.addKey.getKeys(), keyBindings, PosKeyDefinitions.addKey.getName());
      addButton.setText(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Dodaj"));
      addButton.addActionListener(new AddEntryAction(this));

      KeyboardButton removeButton;
      removeButton = dialogHost.createButton(IconRegistry.remove24,
                                              IconPosition.ICON_ON_LEFT);
      removeButton.bindKeys(PosKeyDefinitions.deleteKey.getKeys(), keyBindings, PosKeyDefinitions.deleteKey.getName());
      removeButton.setText(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Usun"));
      removeButton.addActionListener(new DeleteEntryAction(this));

      // Runs only once previewButton and the text fields exist, giving the preview its first look
      // from the loaded entry.
      updateButton();

      // The image label sits beside the add and remove buttons, and the preview button sits next
      // to that group, centred in one row.
      JPanel picturePanel = new JPanel(new BorderLayout());
      JPanel addRemovePanel = new JPanel(new SpringLayout());
      addRemovePanel.add(addButton);
      addRemovePanel.add(removeButton);
      SpringLayoutGrid.makeCompactGrid(addRemovePanel, 2, 1, //rows, cols
              1, 1, //initX, initY
              1, 1); //xPad, yPad

      picturePanel.add(imageLabel, BorderLayout.CENTER);
      picturePanel.add(addRemovePanel, BorderLayout.EAST);
      JPanel previewPanelHolder = new JPanel(new FlowLayout(FlowLayout.CENTER));
      previewPanelHolder.add(picturePanel);
      previewPanelHolder.add(previewButton);

      pickProductButton = dialogHost.createButton(IconRegistry.add24,
                                                   IconPosition.ICON_ON_LEFT);
      pickProductButton.bindKeys(PosKeyDefinitions.selectProductKey.getKeys(), keyBindings, PosKeyDefinitions.selectProductKey.getName());
      pickProductButton.setText(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Wybierz_produkt_z_listy"));
      pickProductButton.addActionListener(new ProductPickAction(this));
      if (editorContext.allowEdit) {
         pickProductButton.setEnabled(false);
      }

      // Stacks the pick-product button, the details grid, the preview row and the help text in a
      // single column.
      JPanel editorLayoutPanel = new JPanel(new SpringLayout());
      editorLayoutPanel.add(pickProductButton);
      editorLayoutPanel.add(buttonDetailsPanel);
      editorLayoutPanel.add(previewPanelHolder);
      editorLayoutPanel.add(helpLabel);
      SpringLayoutGrid.makeCompactGrid(editorLayoutPanel, 4, 1, //rows, cols
              10, 10, //initX, initY
              10, 10); //xPad, yPad

      buttonEditorPanel.add(editorLayoutPanel, BorderLayout.CENTER);
      // The editing area asks for 800×450, and the save and cancel row goes below it, in the south
      // of the border layout.
      editorLayoutPanel.setPreferredSize(new Dimension(800, 450));

      saveButton = dialogHost.createButton(IconRegistry.save24,
                                            IconPosition.ICON_ON_LEFT);
      saveButton.bindKeys(PosKeyDefinitions.saveKey.getKeys(), keyBindings, PosKeyDefinitions.saveKey.getName());
      saveButton.setText(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Zapisz"));
      saveButton.addActionListener(new SaveAction5(this));
      cancelButton = dialogHost.createButton(IconRegistry.cancel24,
                                              IconPosition.ICON_ON_LEFT);
      cancelButton.bindKeys(PosKeyDefinitions.cancelKey.getKeys(), keyBindings, PosKeyDefinitions.cancelKey.getName());
      cancelButton.setText(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Anuluj"));
      cancelButton.addActionListener(new CancelAction6(this));
      JPanel savePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      savePanel.add(saveButton);
      savePanel.add(cancelButton);
      buttonEditorPanel.add(savePanel, BorderLayout.SOUTH);

      // Adds the finished panel to the host view's container and sets the title; showing the view
      // is left to the caller.
      host.getContainer().add(buttonEditorPanel, BorderLayout.CENTER);
      host.setTitle(MessagesBundle2.getInstance().getString("TVEShortCutsEditor.Edycja_przycisku"));
   }

   /**
    * Returns null even after addListener has built the panel into the host container.
    */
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
      return true;
   }

   @Override
   public boolean isActive() {
      return true;
   }

   /**
    * Fixed size, independent of the 800×450 preferred size of the editing area.
    */
   @Override
   public Dimension getSize2() {
      return new Dimension(800, 600);
   }

   /**
    * Ignores the request and leaves resizing unchanged.
    */
   @Override
   public void setResizable2(boolean resizable2) {

   }

   /**
    * Detaches this editor's key bindings from the dialog keyboard; before addListener has created
    * them, it does nothing.
    */
   @Override
   public void refresh() {
      if (keyBindings != null) {
         dialogHost.getKeyboard().removeBinding(keyBindings);
      }
   }

   /**
    * Always reports disabled, whatever the state of the editor's buttons.
    */
   @Override
   public boolean isEnabled2() {
      return false;
   }

   @Override
   public Component getComponent2() {
      return null;
   }
}
