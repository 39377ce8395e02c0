/*
 * Lays out a receipt window with a configurable area of up to three panels: product image,
 * customer information and loyalty card. These panels are stacked in two nested vertical split
 * panes. addListener builds the page under progress messages and places the receipt content and
 * the button panel on either side of the main split, depending on printer readiness. Once the
 * application has started, it also starts a keyboard event thread and registers the panel with the
 * database. Divider positions are read from settings when the page is built and written back by
 * saveDividerLocation. Image files are looked up by name in the first customer image source and
 * handed to an image loader.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class ReceiptPanel extends GastroReceiptPanel
 {
  
  JPanel productImagePanel = new JPanel(new BorderLayout());
  ImagePanel cardTable = ImagePanel.create(0, 0, true);
  
  private JPanel infoPanel = new JPanel(new BorderLayout());
  private JPanel cardPanel = new JPanel(new BorderLayout());
  private JSplitPane topSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  private JSplitPane mainSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  
  private boolean settingsEnabled = false;

  /**
   * After addListener runs, this holds the file name found for the base name "sco_scan". It is
   * null when no image source is configured or the URL is malformed, and it is passed to each
   * image loader.
   */
  private String scanFolder = "sco_scan";

  public BufferedImage cachedImage;

  public ReceiptPanel(PosWindow d, SaleTransaction receipt,
      ReceiptProvider receiptProvider, EventQueueCallback keyboardState,
      UiConfiguration uiC, ReceiptImporter importer, PosSession2 session, boolean allowArt2,
      boolean b, boolean editable2, int gridButtonSize, ButtonTheme pt)
   {
    super(d, receipt, receiptProvider, keyboardState, uiC, importer, session,
        allowArt2, b, editable2, gridButtonSize, pt);
   }

  @Override
  public void addListener(PanelView panelView) throws ProcessingException
   {
    try
     {
      scanFolder = findImageFile("sco_scan", MainApplication.getSessionManager().getCustomerImageUrl());
      settingsEnabled = ApplicationContext.getSettings().isSettingsEnabled();
      closeHandler = panelView;
      String pxMsg = NonFoodMessages.getInstance().getString("TVEReceipt.Odczyt_konfiguracji"); //$NON-NLS-1$
      showProgress(pxMsg, 3);
      
      panelConfig.apply();
      
      closeHandler.getContainer().setLayout(new BorderLayout());
      
      initKeyboard();
      initControllers();

      contentPanel = new JPanel(new BorderLayout());
      contentPanel.add(createProductCodePanel(), BorderLayout.NORTH);
      contentPanel.add(disposeResources(), BorderLayout.CENTER);
      
      pxMsg = NonFoodMessages.getInstance().getString("TVEReceipt.Panel_z_paragonem"); //$NON-NLS-1$ 
      showProgress(pxMsg, 88);
      
      buttonPanel = new JPanel(new BorderLayout());
      buttonPanel.add(buildInfoPanel(), BorderLayout.CENTER);
      buttonPanel.add(createRightBottomPanel(), BorderLayout.SOUTH);
      
      pxMsg = NonFoodMessages.getInstance().getString("TVEReceipt.Pozostale_komponenty"); //$NON-NLS-1$ 
      showProgress(pxMsg, 99);
      
      splitPane.addPropertyChangeListener(new DividerLocationListener(this));
      splitPane.setContinuousLayout(true);
      splitPane.setOneTouchExpandable(false);
      
      contentPanel.setMinimumSize(new Dimension(20, -1));
      buttonPanel.setMinimumSize(new Dimension(20, -1));
      
      final int location = ApplicationContext.getSettings().getMainDividerLocation();
      splitPane.setDividerLocation(location);
      
      if (!settingsEnabled) layoutPanels(location);
      
      // A ready printer puts the button panel on the left and the receipt content on the right;
      // otherwise the two sides are swapped.
      if (isPrinterReady())
       {
        splitPane.setLeftComponent(buttonPanel);
        splitPane.setRightComponent(contentPanel);
       }
      else
       {
        splitPane.setLeftComponent(contentPanel);
        splitPane.setRightComponent(buttonPanel);
       }
      
      closeHandler.getContainer().add(splitPane, BorderLayout.CENTER);
      createTabButtons();
      createMainButtons();
      
      // Any previous keyboard queue is stopped before a new one starts, so only one dispatch
      // thread serves it. The thread is a daemon, so it does not keep the JVM alive.
      if (MainApplication.isStarted2())
       {
        if (keyboardState != null)
          keyboardState.stop();
        keyboardState = new KeyEventQueue(this);
        Thread t = new Thread(keyboardState);
        t.setName("KbdContextBcdReaderDispatchThread");
        t.setDaemon(true);
        t.start();
       }
      
      applyPageSize();
      
     }
    catch (Exception e)
     {
      e.printStackTrace();
      // Setup failures are wrapped with a localized message, so the steps after the finally block
      // do not run.
      throw new ProcessingException(NonFoodMessages.getInstance().getString("TVEReceipt.Blad_podczas_komponowania_okna_paragonu"), e);
     }
    finally
     {
      // The finally block always ends the progress request the page was built under and clears
      // it, whether setup succeeded or failed.
      if (eventCallback != null) eventCallback.end();
      eventCallback = null;
     }
    
    // These steps run only when setup succeeded, after the progress request has been ended.
    flushPendingEdits();
    
    MainApplication.getDatabase().register(this);

    // The found file name is passed on as a card code, so it goes through findImageFile a second
    // time.
    handleCardCode(scanFolder);
   }

  
  @Override
  protected JPanel createTotalPanel()
   {
    JLabel totalLabel = new JLabel("Razem:");
    totalLabel.setFont(ApplicationContext.getMenuFont());
    totalField = new JTextField("");
    totalField.setColumns(5);
    totalField.setEditable(false);
    totalField.setFocusable(false);
    totalField.setHorizontalAlignment(SwingConstants.RIGHT);
    totalField.setFont(ApplicationContext.getMenuFont());
    
    final JPanel result = new JPanel();
    result.add(totalLabel);
    // The layout is replaced after the label is added. GridLayout(1, 1) then places the label and
    // the total field in one row, because a grid with a fixed row count adds columns as needed.
    result.setLayout(new GridLayout(1, 1));
    
    result.add(totalField);
    return result;
   }

  @Override
  protected JPanel createBottomPanel2()
   {
    ContextMenuMouseListener keysPopup = null;
    // In extended mode, a right-click popup for the self-service bottom section is passed to the
    // button panel factory and also attached to the panel itself.
    if (extendedMode)
     {
      final ButtonConfigPopupMenu bcpm = new ButtonConfigPopupMenu(this, new ReceiptPanelSection[]
       { ReceiptPanelSection.RcptPanel_SelfService_Bottom }, false, false, false, false);
      
      keysPopup = new ContextMenuMouseListener(bcpm);
     }
    
    final DoubleRowButtonPanel bp = ButtonFactory.createDualButtonPanel(
        this, panelConfig.buttons2, new TextEntry[] {},
        ApplicationContext.getButtonFont(), true, eventHandler, editable2, panelConfig.buttonSize,
        dialogs.getLogger(), keysPopup, null);
    
    bottomPanel3 = bp;
    if (extendedMode)
     {
      final ButtonConfigPopupMenu bcpm = new ButtonConfigPopupMenu(this, new ReceiptPanelSection[]
       { ReceiptPanelSection.RcptPanel_SelfService_Bottom }, false, false, false, false);
      bottomPanel3.addMouseListener(new ContextMenuMouseListener(bcpm));
     }
    return bp;
   }
  
  /**
   * Resets both inner split panes, creates fresh image, information and card panels, and arranges
   * them by the configured panel kinds. Three kinds fill both halves of topSplit and the bottom of
   * mainSplit. Two kinds fill the two halves of mainSplit, and one fills only its top. Any other
   * count falls back to image over information over card. The splits can be dragged only when
   * settings editing is on.
   */
  public JComponent disposeResources()
   {
    
    topSplit.setTopComponent(null);
    topSplit.setBottomComponent(null);
    topSplit.setContinuousLayout(true);
    topSplit.setOneTouchExpandable(false);
    topSplit.setDividerLocation(ApplicationContext.getSettings().getTopDividerLocation());
    
    mainSplit.addPropertyChangeListener(new DividerLocationListener2(this));
    mainSplit.setContinuousLayout(true);
    mainSplit.setOneTouchExpandable(false);
    mainSplit.setDividerLocation(ApplicationContext.getSettings().getBottomDividerLocation());

    mainSplit.setTopComponent(null);
    mainSplit.setBottomComponent(null);
    
    // Fresh panels are made on each call, so the instances created by field initializers are
    // replaced before panelFor returns them.
    productImagePanel = new JPanel(new BorderLayout());
    productImagePanel.setBackground(Color.WHITE);
    productImagePanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
   
    infoPanel = new JPanel(new BorderLayout());
    infoPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    infoPanel.add(addVatInvoice(), BorderLayout.CENTER);
    
    
    cardPanel = new JPanel(new BorderLayout());
    cardPanel.add(createLoyaltyPanel(), BorderLayout.CENTER);
   
    PanelKind[] panelKinds = ApplicationContext.getSettings().getPanelKinds();
    if( panelKinds.length == 3)
     {
      topSplit.setTopComponent(panelFor(panelKinds[0]));
      topSplit.setBottomComponent(panelFor(panelKinds[1]));
      mainSplit.setTopComponent(topSplit);
      mainSplit.setBottomComponent(panelFor(panelKinds[2]));
     }
    else if( panelKinds.length == 2)
     {
      mainSplit.setTopComponent(panelFor(panelKinds[0]));
      mainSplit.setBottomComponent(panelFor(panelKinds[1]));
     }
    else if( panelKinds.length == 1 )
     {
      mainSplit.setTopComponent(panelFor(panelKinds[0]));
     }
    else
     {
      topSplit.setTopComponent(productImagePanel);
      topSplit.setBottomComponent(infoPanel);
      mainSplit.setTopComponent(topSplit);
      mainSplit.setBottomComponent(cardPanel);
     }
    splitPane.setEnabled(settingsEnabled);
    topSplit.setEnabled(settingsEnabled);
    mainSplit.setEnabled(settingsEnabled);
   
    final JPanel resComp = new JPanel(new BorderLayout());
    resComp.add(mainSplit, BorderLayout.CENTER);
    return resComp;
   
   }
  
  /**
   * Maps a panel kind to the matching panel created in disposeResources. An unknown kind gets a
   * new empty panel, so its slot is filled but shows nothing.
   */
  private JPanel panelFor(PanelKind kind)
   {
    switch(kind)
     {
     case CARD_PANEL:
      return cardPanel;
     case INFORMATION_FOR_CUSTOMER:
      return infoPanel;
     case PRODUCT_IMAGE:
      return productImagePanel;
     default:
      return new JPanel(new BorderLayout());
     }
   }

  public JPanel addVatInvoice()
   {
    // Text, font and colour all come from the customer info in settings. Right-clicking the panel
    // opens the popup for the customer-information section.
    CustomerInfo4 customerInfo = ApplicationContext.getSettings().getCustomerInfo();
    JLabel infoCard = new JLabel(customerInfo.getText());
    infoCard.setFont(customerInfo.getFont());
    infoCard.setForeground(customerInfo.getColor());
    
    infoCard.setHorizontalAlignment(SwingConstants.CENTER);
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBackground(Color.WHITE);
    panel.add( infoCard, BorderLayout.CENTER);
    panel.setBorder(BorderFactory.createEmptyBorder());
    panel.addMouseListener(new ContextMenuMouseListener(new ButtonConfigPopupMenu(this,
        new ReceiptPanelSection[] { ReceiptPanelSection.RcptPanel_SelfService_InformationForCustomer },
        false, false, false, false)));
    return panel;
   }
  
  
  @Override
  protected JPanel createLoyaltyPanel()
   {
    JPanel loyaltyPanel = super.createLoyaltyPanel();
    loyaltyPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    return loyaltyPanel;
   }
  
  @Override
  protected void onLayoutReady()
   {
    // With no selected row there is no card code to look up, so nothing happens; lookup errors are
    // printed and otherwise ignored.
    int selectedRow = this.dialogManager.getTable().getSelectedRow();
    if (selectedRow == -1)
      return;
    try
    {
      handleCardCode(this.receipt.getLines().getCardCode(selectedRow));
    }
    catch (Exception e){
      e.printStackTrace();
    }
  }
  
  @Override
  protected void saveDividerLocation()
   {
    int location;
    location = splitPane.getDividerLocation();
    // Each of the three dividers is written to settings only when its position differs from the
    // stored one.
    if (location != ApplicationContext.getSettings().getMainDividerLocation())
     {
      ApplicationContext.getSettings().setMainDividerLocation(location);
     }
    location = topSplit.getDividerLocation();
    if (location != ApplicationContext.getSettings().getTopDividerLocation())
     {
      ApplicationContext.getSettings().setTopDividerLocation(location);
     }
    location = mainSplit.getDividerLocation();
    if (location != ApplicationContext.getSettings().getBottomDividerLocation())
     {
      ApplicationContext.getSettings().setBottomDividerLocation(location);
     }
   }
  
  /**
   * Looks up an image file for the given code in the first customer image source, then calls the
   * loader's run directly on the calling thread. Without image sources, findImageFile gives null
   * and nothing is loaded.
   */
  private void handleCardCode(String cardCode)
   {
   
      String[] imageSources = MainApplication.getSessionManager().getCustomerImageUrl();
      String scanFile = findImageFile(cardCode, imageSources); 
      
      if (scanFile == null)
        return;
      
      ImageLoader2 loader = new ImageLoader2(this, imageSources[0], scanFile, scanFolder);
      loader.run();
   }

  /**
   * Returns a bare file name, not a full path, or null. Element 0 of imageSources is read as a URL
   * and element 1 as a file extension.
   */
  private String findImageFile(String fileName, String[] imageSources)
  {
    if ((imageSources == null) || (imageSources.length == 0)) {
      return null;
    }
    String url = imageSources[0];
    String format = imageSources[1];
    String resultUrl = "";
    try {
      // For a non-HTTP source, the URL's path is probed on disk in order: name.jpg, then name.png,
      // then the first name File.list returns whose part before the first dot matches, ignoring
      // case. That listing order is not specified. Example: name "abc" in a folder holding only
      // "ABC.gif" yields "ABC.gif". If nothing matches, the empty string is returned rather than
      // null.
      if (!url.toLowerCase().startsWith("http")) {
        String path = new URL(url).getPath() + fileName + ".jpg";
        File file = new File(path);
        if (file.exists()) {
          resultUrl = fileName + ".jpg";
        }
        if (resultUrl.length() == 0) {
          path = new URL(url).getPath() + fileName + ".png";
          file = new File(path);
          if (file.exists()) {
            resultUrl = fileName + ".png";
          }
        }
        if (resultUrl.length() == 0) {
          path = new URL(url).getPath();
          File f = new File(path);
          String[] names = f.list(new ImageFileFilter(this, fileName));
          if ((names != null) && (names.length > 0))
            resultUrl = names[0];
        }
      }
      else {
        // HTTP sources are not checked on disk; the name is simply joined with the configured
        // format, so "abc" and "png" give "abc.png".
        resultUrl = fileName + "." + format;
      }
      return resultUrl;
    }
    catch (MalformedURLException e) { e.printStackTrace(); } return null;
   }

  
  @Override
  protected void updateImageSize() {
    final int w = (int) cardPanel.getSize().getWidth();
    // The height is the card panel height less 61, clamped at 0. For example, a 300 by 200 panel
    // gives 300 by 139, and a panel 40 high gives height 0.
    int h = (int) (cardPanel.getSize().getHeight() - 61.0D);
    if (h < 0)
      h = 0;
    dataModel.setSize(new Dimension(w, h));
  }
  
 
 }
