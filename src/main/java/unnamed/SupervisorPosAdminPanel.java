/*
 * Builds a supervisor window for managing cash desks and settling cashier shifts. The constructor
 * loads settings and creates two models: CashierShiftsState, held in viewManager, and
 * PosStateManager, held in cashDeskStateView. It reports progress to a callback while it does so.
 * addListener must come next, because it builds the Swing layout into the given PanelView from
 * those models: a top bar of buttons and a split pane with a left-side tab pane and a cashier
 * list. refresh installs buttonHandler as the key dispatcher, close resets that keyboard, and
 * setModal tears down listeners, the shared context and the frame.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;

import pl.com.galnolix.pcpos7.application.main.CashierShiftsState;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.Item;
import pl.com.galnolix.pcpos7.application.main.ItemsListener;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.Order;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

public class SupervisorPosAdminPanel implements WindowHandle, RuleSelectionListener, ItemsListener
{
    /**
     * Starts as the real screen size. The constructor replaces it with the size from settings when
     * one is set. addListener derives the divider position from its width.
     */
    private Dimension screenSize      = null;
    /**
     * Typed as Order but filled with a CashierShiftsState in the constructor. The tab builders
     * read items from it and register shiftPanel on it. setModal sets it to null, so nothing may
     * use it after teardown.
     */
    private Order viewManager             = null;
    /**
     * Holds the PosStateManager built in the constructor and is passed to the sales tab's
     * PosStateDialog. setModal clears it.
     */
    private ShiftModel cashDeskStateView     = null;
    /**
     * Extra pixels added to both dimensions of the toolbar's vertical scrollbar preferred size. It
     * is also passed to the gastronomy rooms scroll pane.
     */
    private Integer iconPadding       = 20;

    /**
     * The window supplied to addListener. setModal calls close on it, so setModal needs
     * addListener to have run first.
     */
    private PanelView frame                   = null;
    /**
     * One shared handler that every key binding in the toolbar and action bar dispatches through.
     * refresh makes it the active dispatcher of the keyboard or keypad.
     */
    private SupervisorKeyHandler buttonHandler           = new SupervisorKeyHandler(this);

    Operator2 operatorSession                = null;
    PosWindow windowContext             = null;
    /**
     * Reads the two split sizes for the cashier list from the config store passed to the
     * constructor.
     */
    private ShortInfoSettings splitSizes             = null;

    private JPanel topPanel              = null;
    private JTabbedPane tabbedPane           = null;
    private JSplitPane splitPane              = null;

    /**
     * Built last in addListener, after the tabs, because its constructor takes journalPanel. It
     * stays null until then, which is why the item callbacks check for null.
     */
    private CashierShiftPanel cashierListPanel     = null;
    /**
     * Created by the first tab. Later tab builders depend on it: the cashier tab links shiftPanel
     * to it, and the cashier list takes it and becomes its parent view.
     */
    CashierShiftStatePanel journalPanel          = null;
    PosStateDialog salesPanel            = null;
    ShiftClearingPanel shiftPanel              = null;
    StockPanel stockPanel                = null;
    ReportsPanel dayReportPanel           = null;
    SelectionListener ledgerPanel            = null;
    DocumentsPanel documentsPanel          = null;
    /**
     * Filled by createInvoicesTab from the fiscal dialog factory, despite the field name.
     */
    DocumentsPanel lastDocumentsPanel      = null;
    /**
     * Filled by createCorrectionsTab from the cashier clearing dialog factory, despite the field
     * name.
     */
    DocumentsPanel invoicesPanel           = null;
    private FrozenReceiptListView handoverPanel            = null;
    private JPanel eastPanel             = null;
    private JPanel westPanel             = null;
    private JPanel toolbarPanel          = null;
    private JPanel tabsPanel             = null;

    /**
     * The document service that every tab panel shares. The constructor also publishes it through
     * ServiceHolder.
     */
    DocumentService5 posContext;
    /**
     * When true, this panel closes posContext in setModal. When false, the caller keeps ownership
     * and must close it.
     */
    boolean ownsContext = false;

    private Logger2 receiptData            = null;
    /**
     * Selects between two input paths. In compact mode, keys go through the window context's
     * keyboard, the icons use buttonSize and the static SwingComponents fonts, and the toolbar has
     * a single close button. Otherwise the application keypad, font scale and settings fonts are
     * used.
     */
    boolean compactMode            = false;
    /**
     * The icon size used for tab icons in compact mode only.
     */
    private int buttonSize                = 100;
    private Font font                     = null;
    /**
     * Read from settings and passed to the journal and sales panels.
     */
    private int columnCount               = 0;
    private boolean showDetails               = false;
    private boolean isFirstRun                = false;

    private ButtonTheme config = null;

	/**
	 * The steps run in a fixed order. First the service is published and the key groups are
	 * registered. Next the static SwingComponents fonts and the default size are set, because the
	 * panels built later in addListener read them. The two models are created last, and the
	 * callback is moved through 50, 80, 90 and finally 100 percent. The models are built here,
	 * before any window exists, so that the tab builders in addListener find viewManager and
	 * cashDeskStateView already set.
	 */
	public SupervisorPosAdminPanel(PosWindow windowContext, ConfigStore5 configStore, DocumentService5 posContext, boolean ownsContext, final Operator2 operatorSession, final EventQueueCallback bc, ButtonTheme config) {
		isFirstRun = false;
		ServiceHolder.setService(posContext);
		this.posContext = posContext;
		this.ownsContext = ownsContext;
		this.config = config;

		registerRights();
		// These static fonts are what getHeaderFont and getBodyFont return in compact mode, so
		// they must be set before any tab is built.
		SwingComponents.labelFont = ApplicationContext
				.getSettings().getLabelFont();
		SwingComponents.baseFont = ApplicationContext.getSettings().getBaseFont();
		font = ApplicationContext.getSettings().getFont();
		showDetails = ApplicationContext.getSettings().isShowDetails();
		columnCount = ApplicationContext.getSettings()
				.getColumnCount();
		this.operatorSession = operatorSession;
		this.windowContext = windowContext;
		splitSizes = new ShortInfoSettings(configStore);

		// Settings can override the real screen. For example, a 1920x1080 display with a
		// configured 1024x768 gives screenSize 1024x768, and the divider then sits at 896.
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension d = ApplicationContext.getSettings().getScreenSize();
		if (d != null) {
			screenSize = d;
		}
		// Published as the default size for components built through SwingComponents.
		SwingComponents.defaultSize = screenSize;
		bc.setDescription(NonFoodMessages.getInstance().getString(
				"TVESupervisorPosAdmin.Budowanie_pulpitu"));
		bc.setProgress(ProgressUnit.PERCENT, 50);
		// Both models read the "PosAdmin" section of the same config store. Any exception from
		// building them is rethrown unchanged, so the callback never reaches 100 and no panel is
		// returned.
		try {
			SectionParams section = ConfigFactory.createSectionAccessor(configStore,
					"PosAdmin");

			viewManager = new CashierShiftsState(this.posContext, section,
					MainApplication.getLogger());
			bc.setDescription(NonFoodMessages.getInstance()
					.getString(
							"TVESupervisorPosAdmin.Budowanie_podgladu_zmian_kasjerow"));
			bc.setProgress(ProgressUnit.PERCENT, 80);
			cashDeskStateView = new PosStateManager(this.posContext,
					section, MainApplication.getLogger());
			bc.setDescription(NonFoodMessages.getInstance().getString(
					"TVESupervisorPosAdmin.Budowanie_podgladu_stanu_kas"));
			bc.setProgress(ProgressUnit.PERCENT, 90);
			// Passes this panel to viewManager so that its item changes reach addItems and
			// removeItems. This happens before addListener has built the panels those callbacks
			// forward to. setModal undoes it with clearListener(this).
			viewManager.notifyListeners(this);
		} catch (Exception ex) {
			throw ex;
		}
		bc.setDescription(NonFoodMessages.getInstance().getString(
				"TVESupervisorPosAdmin.Wywolanie_okna"));
		bc.setProgress(ProgressUnit.PERCENT, 100);
	}

    @Override
    public void setModal(boolean isActive)
    {
        if ( journalPanel != null ) {
            journalPanel.setModal(true);
        }
        if ( cashierListPanel != null ) {
            cashierListPanel.setModal(true);
        }
        if ( salesPanel != null ) {
            salesPanel.setModal(true);
        }
        if ( documentsPanel != null ) {
            documentsPanel.setModal(true);
        }
        if ( lastDocumentsPanel != null ) {
            lastDocumentsPanel.setModal(true);
        }
        if ( invoicesPanel != null ) {
            invoicesPanel.setModal(true);
        }
        // The listeners must be removed while viewManager is still set. The next lines null it,
        // and after that it could no longer be reached to unregister anything.
        viewManager.removeListener(shiftPanel);
        viewManager.clearListener(this);
        viewManager              = null;
        cashDeskStateView           = null;
        // A context passed in with ownsContext false stays open for the caller.
        if ( ownsContext ) {
            posContext.close();
        }
        frame.close();
    }

    private void registerRights()
    {
        KeyboardGroups.setKeyGroups(PosKeyDefinitions.closeTabKey,
                                     PosKeyDefinitions.okKey,
                                     PosKeyDefinitions.acceptAllKey,
                                     PosKeyDefinitions.cancelKey,
                                     PosKeyDefinitions.focusCycleKey,
                                     PosKeyDefinitions.escapeKey,
                                     PosKeyDefinitions.focusPrevKey,
                                     PosKeyDefinitions.prevRowKey,
                                     PosKeyDefinitions.nextRowKey,
                                     PosKeyDefinitions.prevPageKey,
                                     PosKeyDefinitions.nextPageKey,
                                     PosKeyDefinitions.firstRowKey,
                                     PosKeyDefinitions.lastRowKey,
                                     PosKeyDefinitions.firstColumnKey,
                                     PosKeyDefinitions.lastColumnKey,
                                     PosKeyDefinitions.printA4Key,
                                     PosKeyDefinitions.escapeKey);
    }

    @Override
    public void close()
    {
        if ( compactMode )
        {
            windowContext.getKeyboard().reset();
        } else {
            MainApplication.getKeypad().reset();
        }
    }

    @Override
    public void addListener( final PanelView frame )
    {
        this.frame = frame;
        this.frame.getContainer().setLayout(new BorderLayout());
        topPanel            = new JPanel( new BorderLayout() );
        tabsPanel           = new JPanel( new BorderLayout() );
        toolbarPanel        = new JPanel( new BorderLayout() );
        eastPanel           = new JPanel( new BorderLayout() );
        westPanel           = new JPanel( new BorderLayout() );
        tabsPanel.add(createTabs(), BorderLayout.CENTER);
        // A minimum width of 20 lets the divider squeeze either side almost shut. The -1 height
        // leaves height to the layout.
        tabsPanel.setMinimumSize(new Dimension(20, -1));
        toolbarPanel.setMinimumSize(new Dimension(20, -1));
        toolbarPanel.add(createCashierListTab(), BorderLayout.CENTER);
        eastPanel.add(createToolbarButtons(), BorderLayout.CENTER);
        westPanel.add(createCashierActions(), BorderLayout.CENTER);

        topPanel.add(westPanel, BorderLayout.WEST);
        topPanel.add(eastPanel, BorderLayout.EAST);
        splitPane           = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT );
        splitPane.setContinuousLayout(true);
        splitPane.setOneTouchExpandable(false);
        // Gives the tabs seven eighths of the width and the cashier list the rest. Integer
        // arithmetic is used, so a width of 1366 gives 9562/8 = 1195.
        splitPane.setDividerLocation((7 * screenSize.width) / 8);
        splitPane.setLeftComponent(tabsPanel);
        splitPane.setRightComponent(toolbarPanel);

        this.frame.getContainer().add(topPanel, BorderLayout.NORTH);
        this.frame.getContainer().add(splitPane, BorderLayout.CENTER);

        // wyznaczanie tytulu
        this.frame.setTitle(NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Administracja_kasami_i_rozliczanie_kasjerow") + operatorSession.getDisplayName());
        // switch through the second tab once before settling on the first one
        tabbedPane.setSelectedIndex(1);
        this.frame.relayout();
        tabbedPane.setSelectedIndex(0);
        this.frame.relayout();
    }

    private JTabbedPane createTabs()
    {
        tabbedPane = new JTabbedPane();
        tabbedPane.setTabPlacement(JTabbedPane.LEFT);

        Component view = createJournalTab();
        tabbedPane.addTab("", IconRegistry.openCashierShift.getIcon(getTabPlacement(), true), view);

        view = createSalesTab();
        tabbedPane.addTab("", IconRegistry.cashState.getIcon(getTabPlacement(), true), view);

        view = createCashierTab();
        tabbedPane.addTab("", IconRegistry.settleCashierShift.getIcon(getTabPlacement(), true), view);

        view = createStockTab();
        tabbedPane.addTab("", IconRegistry.partialShiftPickup.getIcon(getTabPlacement(), true), view);

        view = createDayTab();
        tabbedPane.addTab("", IconRegistry.reportsFromDb.getIcon(getTabPlacement(), true), view);

        view = createLedgerTab();
        tabbedPane.addTab("", IconRegistry.deposit.getIcon(getTabPlacement(), true), view);

        view = createDocumentsTab();
        tabbedPane.addTab("", IconRegistry.localParWriting.getIcon(getTabPlacement(), false), view);

        view = createInvoicesTab();
        tabbedPane.addTab("", IconRegistry.dailyFiscalReport.getIcon(getTabPlacement(), false), view);

        view = createCorrectionsTab();
        tabbedPane.addTab("", IconRegistry.closeCashierShift.getIcon(getTabPlacement(), false), view);

        if ( MainApplication.isModulePEnabled() && MainApplication.isGastronomyOrLicensed() ) {
            view = createHandoverTab();
            tabbedPane.addTab("", IconRegistry.freeze.getIcon(getTabPlacement(), false), view);
            view = createGastroRoomsTab();
            tabbedPane.addTab("", IconRegistry.tabGraphicHall.getIcon(getTabPlacement(), false), view);
        }
        return tabbedPane;
    }

    private int getTabPlacement()
    {
        if(compactMode) {
            return buttonSize;
        } else {
            return ApplicationContext.getFontScale();
        }
    }

    private Font getHeaderFont()
    {
        if(compactMode) return SwingComponents.baseFont;
        else return ApplicationContext.getSettings().getBaseFont();
    }

    private Font getBodyFont()
    {
        if(compactMode) return SwingComponents.labelFont;
        else return ApplicationContext.getSettings().getLabelFont();
    }

    private Component createJournalTab()
    {
        JScrollPane scrollPane = new JScrollPane( );
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        JScrollPane scrollPaneRef = scrollPane;
        journalPanel = new CashierShiftStatePanel(  posContext,
                                                    viewManager,
                                                    windowContext,
                                                    PosKeyDefinitions.closeTabKey,
                                                    getHeaderFont(),
                                                    getBodyFont(),
                                                    font,
                                                    columnCount);
        scrollPaneRef.addComponentListener(new ScrollPaneResizeListener(this, scrollPaneRef));
        scrollPaneRef.setViewportView(new ViewPanel(journalPanel));
        return scrollPaneRef;
    }

    private Component createCashierTab()
    {
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        JScrollPane scrollPaneRef = scrollPane;
        shiftPanel = new ShiftClearingPanel(this.windowContext,
                                            posContext,
                                            operatorSession.getOperatorId(),
                                            PosKeyDefinitions.acceptAllKey,
                                            PosKeyDefinitions.okKey,
                                            PosKeyDefinitions.closeTabKey,
                                            PosKeyDefinitions.printA4Key,
                                            getHeaderFont(),
                                            getBodyFont());
        // Registered with viewManager so the shift clearing view receives model updates and hands
        // them on to the journal tab, whose registration this one replaces. setModal removes it
        // again before clearing viewManager.
        shiftPanel.next = journalPanel;
        viewManager.addListener(shiftPanel);
        scrollPaneRef.setViewportView(new ViewPanel(shiftPanel));
        return scrollPaneRef;
    }

    private Component createStockTab()
    {
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        JScrollPane scrollPaneRef = scrollPane;
        stockPanel = new StockPanel(  this.windowContext,
                                      posContext,
                                      operatorSession,
                                      viewManager.getItems(),
                                      PosKeyDefinitions.okKey,
                                      PosKeyDefinitions.acceptAllKey,
                                      PosKeyDefinitions.closeTabKey,
                                      getHeaderFont(), getBodyFont());
        scrollPaneRef.setViewportView(new ViewPanel(stockPanel));
        return scrollPaneRef;
    }

    private Component createDayTab()
    {
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        JScrollPane scrollPaneRef = scrollPane;
        dayReportPanel = new ReportsPanel(this.windowContext,
                                         SwingComponents.labelFont,
                                         isFirstRun);
        scrollPaneRef.setViewportView(new ViewPanel(dayReportPanel));
        scrollPaneRef.addComponentListener(new RefreshOnResizeListener(this));
        return scrollPaneRef;
    }

    private Component createSalesTab()
    {
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        JScrollPane scrollPaneRef = scrollPane;
        salesPanel = new PosStateDialog( cashDeskStateView,
                                               posContext,
                                               this.windowContext,
                                               PosKeyDefinitions.closeTabKey,
                                               PosKeyDefinitions.okKey,
                                               getHeaderFont(),
                                               getBodyFont(),
                                               font,
                                               showDetails,
                                               columnCount);
        scrollPaneRef.addComponentListener(new ScrollWidthResizeAdapter(this, scrollPaneRef));
        scrollPaneRef.setViewportView(new ViewPanel(salesPanel));
        return scrollPaneRef;
    }

    private Component createLedgerTab()
    {
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        JScrollPane scrollPaneRef = scrollPane;
        ledgerPanel = ReportViewFactory.createDrawerView(this.windowContext,posContext);
        scrollPaneRef.addComponentListener(new SecondScrollWidthResizeAdapter(this, scrollPaneRef));
        scrollPaneRef.setViewportView(new ViewPanel(ledgerPanel));
        return scrollPaneRef;
    }

    private Component createCashierListTab()
    {
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        cashierListPanel = new CashierShiftPanel( viewManager.getItems(),
                                                  windowContext,
                                                  journalPanel,
                                                  this,
                                                  getBodyFont(),
                                                  splitSizes.getFirstSize(),
                                                  splitSizes.getSecondSize());
        journalPanel.setParentView(cashierListPanel);
        scrollPane.setViewportView(new ViewPanel(cashierListPanel));
        return scrollPane;
    }

    private Component createDocumentsTab()
    {
        documentsPanel = PosAdminDialogs.createDocumentsDialog( this.windowContext,
                                                                posContext,
                                                                MainApplication.getCurrentOperation(),
                                                                MainApplication.getLogger());
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setViewportView(new ViewPanel(documentsPanel));
        return scrollPane;
    }

    private Component createInvoicesTab()
    {
        lastDocumentsPanel = PosAdminDialogs.createFiscalDialog( this.windowContext,
                                                                 posContext,
                                                                 MainApplication.getCurrentOperation(),
                                                                 MainApplication.getLogger());
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setViewportView(new ViewPanel(lastDocumentsPanel));
        return scrollPane;
    }

    private Component createCorrectionsTab()
    {
        invoicesPanel = PosAdminDialogs.createCashierClearingDialog(operatorSession,
                                                                   windowContext,
                                                                   posContext,
                                                                   MainApplication.getCurrentOperation(),
                                                                   MainApplication.getLogger());
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setViewportView(new ViewPanel(invoicesPanel));
        return scrollPane;
    }

    private Component createHandoverTab()
    {
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        handoverPanel = new FrozenReceiptListView(  windowContext,
                                                    posContext,
                                                    receiptData,
                                                    ApplicationContext.getMainWindow().createConfirmation(NonFoodMessages.getInstance().getString("TMainAppFrame.Potwierdz_przekazanie_rachunkow")) );
        scrollPane.setViewportView(new ViewPanel(handoverPanel));
        return scrollPane;
    }

    private Component createGastroRoomsTab()
    {
        ReceiptTransferListener receiptTransfer = new ReceiptTransferListener(this);
        return GastroUiFactory.createScrollPane(windowContext,
                                                receiptTransfer,
                                                ApplicationContext.getMainWindow().getViewSetting(ViewMode.GastroRooms),
                                                iconPadding.intValue());
    }

    private Component createToolbarButtons()
    {
        JPanel jPanel = new JPanel();

        if ( !compactMode )
        {
            KeyboardButton operatorButton = windowContext.createButton(IconRegistry.operatorLogout2, IconPosition.ICON_ON_TOP);
            operatorButton.setToolTipText(NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Zmienia_aktywnego_operatora"));
            operatorButton.bindKeys(PosKeyDefinitions.changeOperatorKey.getKey(),
                                    buttonHandler,
                                    PosKeyDefinitions.changeOperatorKey.getDescription());
            operatorButton.addActionListener(new ClosedGuardActionListener(this));
            jPanel.add(operatorButton);

            KeyboardButton logoutButton = windowContext.createButton(IconRegistry.closeCashierShift, IconPosition.ICON_ON_TOP);
            logoutButton.setToolTipText(NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Blokuje_program_w_taki_sposob"));
            logoutButton.bindKeys(PosKeyDefinitions.lockSessionKey.getKey(),
                                  buttonHandler,
                                  PosKeyDefinitions.lockSessionKey.getDescription());
            logoutButton.addActionListener(new LogoutActionListener(this));
            jPanel.add(logoutButton);

            KeyboardButton exitButton = windowContext.createButton(IconRegistry.exitProgram, IconPosition.ICON_ON_TOP);
            exitButton.setToolTipText(NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Zamyka_program"));
            exitButton.bindKeys(PosKeyDefinitions.exitProgramKey.getKey(),
                                buttonHandler,
                                PosKeyDefinitions.exitProgramKey.getDescription());
            exitButton.addActionListener(new ShiftEndActionListener(this));
            jPanel.add(exitButton);
        } else {
            KeyboardButton closeButton = windowContext.createButton(IconRegistry.exit24, IconPosition.ICON_ON_TOP);
            closeButton.bindKeys(PosKeyDefinitions.closeTabKey.getKey(),
                                 buttonHandler,
                                 PosKeyDefinitions.closeTabKey.getDescription());
            closeButton.setText("Zamknij zakładkę");
            closeButton.addActionListener(new CommitActionListener(this));
            jPanel.add(closeButton);
        }

        JScrollPane toolBarScroll = new JScrollPane(jPanel);
        // Scrolling is switched off, yet the vertical scrollbar's preferred size is enlarged by
        // iconPadding in both dimensions. For example, a preferred 17x17 becomes 37x37.
        if ( !compactMode )
        {
            toolBarScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            toolBarScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
            Dimension buttonBarPreferredSize = toolBarScroll.getVerticalScrollBar().getPreferredSize();
            toolBarScroll.getVerticalScrollBar().setPreferredSize(new Dimension(buttonBarPreferredSize.width + iconPadding, buttonBarPreferredSize.height + iconPadding));
        }
        return toolBarScroll;
    }

    private Component createCashierActions()
    {
        JPanel jPanel = new JPanel();
        KeyboardButton settleButton = windowContext.createButton(IconRegistry.settleCashierShift, IconPosition.ICON_ON_TOP);
        settleButton.setText(NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Rozliczenie_kasjera"));
        settleButton.bindKeys(PosKeyDefinitions.settleKey.getKey(),
                              buttonHandler,
                              PosKeyDefinitions.settleKey.getDescription());
        settleButton.addActionListener(new ShiftSettleActionListener(this));
        jPanel.add(settleButton);

        KeyboardButton partialButton = windowContext.createButton(IconRegistry.partialShiftPickup, IconPosition.ICON_ON_TOP);
        partialButton.setText(NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Odbior_czesciowy"));
        partialButton.bindKeys(PosKeyDefinitions.partialPickupKey.getKey(),
                                buttonHandler,
                                PosKeyDefinitions.partialPickupKey.getDescription());
        partialButton.addActionListener(new ShiftSettleNewAction(this));
        jPanel.add(partialButton);

        // Adds the collective documents button when the receipt invoice privilege is not
        // UNAAVAILABLEE.
        if ( MainApplication.getSessionHolder().getAvailability(PrivilegeController2.receiptInvoice) != AvailabilityStatus.UNAAVAILABLEE )
        {
            KeyboardButton invoiceToReceiptButton = windowContext.createButton(IconRegistry.invoiceToReceipt, IconPosition.ICON_ON_TOP);
            invoiceToReceiptButton.setText(NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Dokumenty_zbiorcze"));
            invoiceToReceiptButton.bindKeys(PosKeyDefinitions.invoiceKey.getKey(),
                                            buttonHandler,
                                            PosKeyDefinitions.invoiceKey.getDescription());
            invoiceToReceiptButton.addActionListener(new CreateDocumentAction(this));
            jPanel.add(invoiceToReceiptButton);
        }

        // Adds the refund-to-receipt button when the receipt refund privilege is not
        // UNAAVAILABLEE.
        if ( MainApplication.getSessionHolder().getAvailability(PrivilegeController2.receiptRefund) != AvailabilityStatus.UNAAVAILABLEE )
        {
            KeyboardButton rmButton = windowContext.createButton(IconRegistry.returnToReceipt, IconPosition.ICON_ON_TOP);
            rmButton.setText(NonFoodMessages.getInstance().getString("TMainAppFrame.Zwrot_do_paragonu"));
            rmButton.bindKeys(PosKeyDefinitions.receiptRefundKey.getKey(),
                                            buttonHandler,
                                            PosKeyDefinitions.receiptRefundKey.getDescription());
            rmButton.addActionListener(new InvokeAdminReportsAction(this));
            jPanel.add(rmButton);
        }

        // Another button on the receipt invoice privilege. It binds the same invoiceKey as the
        // collective documents button but has its own action.
        if ( MainApplication.getSessionHolder().getAvailability(PrivilegeController2.receiptInvoice) != AvailabilityStatus.UNAAVAILABLEE )
        {
            KeyboardButton rmButton = windowContext.createButton(IconRegistry.invoiceToReceipt, IconPosition.ICON_ON_TOP);
            rmButton.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_do_paragonu"));
            rmButton.bindKeys(PosKeyDefinitions.invoiceKey.getKey(),
                                            buttonHandler,
                                            PosKeyDefinitions.invoiceKey.getDescription());
            rmButton.addActionListener(new InvokeAdminSettingsAction(this));
            jPanel.add(rmButton);
        }

        // Uses newRefundInvoiceKey, still gated by the receipt invoice privilege.
        if ( MainApplication.getSessionHolder().getAvailability(PrivilegeController2.receiptInvoice) != AvailabilityStatus.UNAAVAILABLEE )
        {
            KeyboardButton rmButton = windowContext.createButton(IconRegistry.invoiceToReceiptAlt, IconPosition.ICON_ON_TOP);
            rmButton.setText(NonFoodMessages.getInstance().getString("TVEInvoice.Faktura_kor_do_paragonu"));
            rmButton.bindKeys(PosKeyDefinitions.newRefundInvoiceKey.getKey(),
                                            buttonHandler,
                                            PosKeyDefinitions.newRefundInvoiceKey.getDescription());
            rmButton.addActionListener(new InvokeAdminToolsAction(this));
            jPanel.add(rmButton);
        }
        // hidden buttons below only carry key bindings
        KeyboardButton mButton = windowContext.createButton(IconRegistry.missingIcon64, IconPosition.ICON_ON_TOP);
        mButton.setText(NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Akceptacja"));
        mButton.bindKeys(PosKeyDefinitions.acceptAllKey.getKey(),
                         buttonHandler,
                         PosKeyDefinitions.acceptAllKey.getDescription());
        mButton.addActionListener(new ModeDispatchAction(this));
        mButton.setVisible(false);
        jPanel.add(mButton);
        KeyboardButton nButton = windowContext.createButton(IconRegistry.missingIcon64, IconPosition.ICON_ON_TOP);
        nButton.setText(NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Akceptacja"));
        nButton.bindKeys(PosKeyDefinitions.okKey.getKey(),
                         buttonHandler,
                         PosKeyDefinitions.okKey.getDescription());
        nButton.addActionListener(new ModeDispatchOpenAction(this));
        nButton.setVisible(false);
        jPanel.add(nButton);
        KeyboardButton xButton = windowContext.createButton(IconRegistry.missingIcon64, IconPosition.ICON_ON_TOP);
        xButton.bindKeys(PosKeyDefinitions.pageUpKey.getKey(),
                         buttonHandler,
                         PosKeyDefinitions.pageUpKey.getDescription());
        xButton.addActionListener(new ModeDispatchPrintAction(this));
        xButton.setVisible(false);
        jPanel.add(xButton);
        KeyboardButton yButton = windowContext.createButton(IconRegistry.missingIcon64, IconPosition.ICON_ON_TOP);
        yButton.bindKeys(PosKeyDefinitions.pageDownKey.getKey(),
                         buttonHandler,
                         PosKeyDefinitions.pageDownKey.getDescription());
        yButton.addActionListener(new ModeDispatchRefreshAction(this));
        yButton.setVisible(false);
        jPanel.add(yButton);
        KeyboardButton j1Button = windowContext.createButton(IconRegistry.missingIcon64, IconPosition.ICON_ON_TOP);
        j1Button.setText(NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Up"));
        j1Button.bindKeys(PosKeyDefinitions.upKey.getKey(),
                          buttonHandler,
                          PosKeyDefinitions.upKey.getDescription());
        j1Button.addActionListener(new MenuActionListener(this));
        j1Button.setVisible(false);
        jPanel.add(j1Button);
        KeyboardButton j2Button = windowContext.createButton(IconRegistry.missingIcon64, IconPosition.ICON_ON_TOP);
        j2Button.setText(NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Down"));
        j2Button.bindKeys(PosKeyDefinitions.downKey.getKey(),
                          buttonHandler,
                          PosKeyDefinitions.downKey.getDescription());
        j2Button.addActionListener(new SlotActionListener(this));
        j2Button.setVisible(false);
        jPanel.add(j2Button);
        KeyboardButton j3Button = windowContext.createButton(IconRegistry.missingIcon64, IconPosition.ICON_ON_TOP);
        j3Button.setText(NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Up"));
        j3Button.bindKeys(PosKeyDefinitions.leftKey.getKey(),
                          buttonHandler,
                          PosKeyDefinitions.leftKey.getLabel());
        j3Button.addActionListener(new FirstSlotActionListener(this));
        j3Button.setVisible(false);
        jPanel.add(j3Button);
        KeyboardButton j4Button = windowContext.createButton(IconRegistry.missingIcon64, IconPosition.ICON_ON_TOP);
        j4Button.setText(NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Up"));
        j4Button.bindKeys(PosKeyDefinitions.rightKey.getKey(),
                          buttonHandler,
                          PosKeyDefinitions.rightKey.getLabel());
        j4Button.addActionListener(new SecondSlotActionListener(this));
        j4Button.setVisible(false);
        jPanel.add(j4Button);
        
        KeyboardButton j5Button = windowContext.createButton(IconRegistry.missingIcon64, IconPosition.ICON_ON_TOP);
        j5Button.bindKeys(PosKeyDefinitions.prevRowKey.getKey(),
                          buttonHandler,
                          PosKeyDefinitions.prevRowKey.getLabel());
        j5Button.addActionListener(new ThirdSlotActionListener(this));
        j5Button.setVisible(false);
        jPanel.add(j5Button);
        
        KeyboardButton j6Button = windowContext.createButton(IconRegistry.missingIcon64, IconPosition.ICON_ON_TOP);
        j6Button.bindKeys(PosKeyDefinitions.nextRowKey.getKey(),
                          buttonHandler,
                          PosKeyDefinitions.nextRowKey.getLabel());
        j6Button.addActionListener(new FirstOnlyActionListener(this));
        j6Button.setVisible(false);
        jPanel.add(j6Button);
        
        KeyboardButton j7Button = windowContext.createButton(IconRegistry.missingIcon64, IconPosition.ICON_ON_TOP);
        j7Button.bindKeys(PosKeyDefinitions.firstRowKey.getKey(),
                          buttonHandler,
                          PosKeyDefinitions.firstRowKey.getLabel());
        j7Button.addActionListener(new FourthSlotActionListener(this));
        j7Button.setVisible(false);
        jPanel.add(j7Button);
        
        KeyboardButton j8Button = windowContext.createButton(IconRegistry.missingIcon64, IconPosition.ICON_ON_TOP);
        j8Button.bindKeys(PosKeyDefinitions.lastRowKey.getKey(),
                          buttonHandler,
                          PosKeyDefinitions.lastRowKey.getLabel());
        j8Button.addActionListener(new FifthSlotActionListener(this));
        j8Button.setVisible(false);
        jPanel.add(j8Button);
        
        KeyboardButton j9Button = windowContext.createButton(IconRegistry.missingIcon64, IconPosition.ICON_ON_TOP);
        j9Button.bindKeys(PosKeyDefinitions.slotKey14.getKey(),
                          buttonHandler,
                          PosKeyDefinitions.slotKey14.getLabel());
        j9Button.addActionListener(new SixthSlotActionListener(this));
        j9Button.setVisible(false);
        jPanel.add(j9Button);

        KeyboardButton j10Button = windowContext.createButton(IconRegistry.missingIcon64, IconPosition.ICON_ON_TOP);
        j10Button.bindKeys(PosKeyDefinitions.slotKey15.getKey(),
                          buttonHandler,
                          PosKeyDefinitions.slotKey15.getLabel());
        j10Button.addActionListener(new SeventhSlotActionListener(this));
        j10Button.setVisible(false);
        jPanel.add(j10Button);

        KeyboardButton j11Button = windowContext.createButton(IconRegistry.missingIcon64, IconPosition.ICON_ON_TOP);
        j11Button.bindKeys(PosKeyDefinitions.slotKey16.getKey(),
                          buttonHandler,
                          PosKeyDefinitions.slotKey16.getLabel());
        j11Button.addActionListener(new EighthSlotActionListener(this));
        j11Button.setVisible(false);
        jPanel.add(j11Button);

        KeyboardButton j12Button = windowContext.createButton(IconRegistry.missingIcon64, IconPosition.ICON_ON_TOP);
        j12Button.bindKeys(PosKeyDefinitions.slotKey17.getKey(),
                          buttonHandler,
                          PosKeyDefinitions.slotKey17.getLabel());
        j12Button.addActionListener(new NinthSlotActionListener(this));
        j12Button.setVisible(false);
        jPanel.add(j12Button);

        KeyboardButton j13Button = windowContext.createButton(IconRegistry.missingIcon64, IconPosition.ICON_ON_TOP);
        j13Button.bindKeys(PosKeyDefinitions.slotKey18.getKey(),
                          buttonHandler,
                          PosKeyDefinitions.slotKey18.getLabel());
        j13Button.addActionListener(new TenthSlotActionListener(this));
        j13Button.setVisible(false);
        jPanel.add(j13Button);

        // The last hidden button binds the packaging key with an empty description.
        KeyboardButton j15Button = windowContext.createButton(IconRegistry.partialShiftPickup, IconPosition.ICON_ON_TOP);
        j15Button.bindKeys(PosKeyDefinitions.packagingKey.getKey(),
                          buttonHandler,
                          "");
        j15Button.addActionListener(new EleventhSlotActionListener(this));
        j15Button.setVisible(false);
        jPanel.add(j15Button);

        return jPanel;
    }

    final int getSelectedTabIndex()
    {
        return tabbedPane.getSelectedIndex();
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
		// The window takes the screen size its divider is laid out for (settings, else the real
		// screen), not the width of all its buttons and tabs.
		return screenSize;
	}

	@Override
	public void setResizable2(boolean resizable) {
	}

	@Override
	public void refresh() {
		if (compactMode) {
			windowContext.getKeyboard().setDispatcher(buttonHandler);
		} else {
			MainApplication.getKeypad().setDispatcher(buttonHandler);
			MainApplication.getPrinterHost().clearBuffer();
		}
	}

    final void selectNextTab()
    {
        int selected = tabbedPane.getSelectedIndex() + 1;
        if ( selected > (tabbedPane.getComponentCount() - 1) ) selected = 0;
        tabbedPane.setSelectedIndex(selected);
    }

    final void selectPreviousTab()
    {
        int selected = tabbedPane.getSelectedIndex() - 1;
        if ( selected < 0 ) selected = tabbedPane.getComponentCount() - 1;
        tabbedPane.setSelectedIndex(selected);
    }

	@Override
	public void addItems(Item[] items, SaleDocument2 doc) {
		if(cashierListPanel != null && items != null) cashierListPanel.rebuildShiftsLater(items);
	}

	@Override
	public void removeItems(Item[] items) {
		if(cashierListPanel != null && items != null) cashierListPanel.refreshShifts(items);
		if(stockPanel != null && items != null) stockPanel.setOperators(items);
	}

	@Override
	public void setHeader(SaleDocument2 doc) {
	}

	@Override
	public void onRuleSelected(Value2 sourceRuleItem) {
		tabbedPane.setSelectedIndex(0);
	}
	
	@Override
    public void onEnabledChanged(boolean value) {
        if (cashierListPanel != null) {
            cashierListPanel.onEnabledChanged(value);
        }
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
