/*
 * Builds and runs the gastronomy main tab of the point-of-sale window. addListener fills the given
 * tab host with a status panel on top, a quick-action button column on the right and a left-edge
 * tabbed pane whose tabs depend on settings and privileges. Every tab change goes through
 * TabChangeListener to refreshView, which refills the window lifecycle's content layout and defers
 * its refresh to the event queue. setResizable2(true) registers the receipt store listener and
 * picks a default tab, refresh and close install and remove the keyboard dispatcher and status
 * panel, and setModal tears the tab down. The other methods start receipt restore, table moves,
 * dialogs and button-panel editing, mostly by showing tabs on the main window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/*
 * Wersja Gastronomiczna panelu głównego
 */
public class GastroMainPanel  implements WindowHandle
{
    /**
     * Keyboard dispatcher for this panel: handed to both button panels and installed on the main
     * window keyboard in refresh.
     */
    private KeyboardHandler segmentFormatter = new KeyboardHandler(this);

    private GastroStatusInfoPanel statusPanel = null;

    /**
     * Built in createQuickActionsScroll; refreshView adds this panel, not its scroll pane, to the
     * content layout, so it has to exist before refreshView runs.
     */
    ButtonPanel4 quickActionsPanel = null;
    ButtonPanel4 receiptsPanel = null;

     /**
      * Listener on the receipt line options: created in addListener, registered in
      * setResizable2(true) and removed in releaseResources.
      */
     private TransferListener receiptSession = null;

     /**
      * Set by createTablesPane: null when the operator may see frozen receipts of other operators,
      * otherwise the current cashier's operator id.
      */
     Value2 selectedRoom = null;

     /**
      * Holds the OpenReceiptsPanel shown in the tables tab.
      */
     FiscalStatusListener roomsView = null;

    PosWindow  mainWindow = null;

    /**
     * Content layout from the main window lifecycle; refreshView refills it and ViewRefreshTask
     * later calls its onRefresh.
     */
    LifecycleListener contentLayout = null;

    /**
     * Read from settings in the constructor and passed to both button panel factories.
     */
    private boolean multiRoomMode = false;

    /**
     * Tab host given to addListener; closed and cleared in releaseResources.
     */
    PanelView tabHost = null;

    /**
     * Non-null only while addListener builds the tab; its finally block clears it, after which
     * showProgress does nothing.
     */
    private EventQueueCallback progressMonitor = null;

    /**
     * Extra pixels added to each scroll bar's preferred width and height; the 50 is replaced by
     * the settings value in the constructor.
     */
    private Integer padding = 50;

    private JTabbedPane  tabbedPane = null;

    ItemList5  configuration = null;   

    /**
     * View setting for the graphic rooms mode, fetched once in the constructor and passed to the
     * rooms panel loader.
     */
    private final ImageCache gastroRoomsSetting;

    /**
     * Created on first use by getRoomsPanelController and reused afterwards, also after
     * flushRoomsPanel has closed it.
     */
    private RoomPanelLoader roomsPanel = null;

    /**
     * Frozen receipts shown in the tables tab, one per value returned by the line options, in the
     * same order.
     */
    private KitchenLine2[] receipts = null;

    /**
     * Kept so setResizable2 can select it as the default tab; it and tablesTab stay null when
     * their tab was not added.
     */
    private Component ordersTab = null;

    private Component tablesTab = null;

    /**
     * Passed on to AssignReceiptsPanel in openReceiptDialog.
     */
    private TextHolder3 mode = null;
    
    private JTabbedPane createTabbedPane()
    {
        // Tabs sit on the left edge, and the change listener makes every selection change rebuild
        // the content layout through refreshView.
        tabbedPane = new JTabbedPane( JTabbedPane.LEFT );
        tabbedPane.addChangeListener( new TabChangeListener( this ) );

		return tabbedPane;
	}

    /**
     * Whether the button panels get a popup menu listener; the constructor decides it from the
     * hide-unavailable-buttons setting and the panel configuration privilege.
     */
    private boolean wrapScrollers = false;

    final void selectNextTab()
    {
        // Wraps around: with three tabs and index 2 selected, idx becomes 3, which is above 2, so
        // selection goes back to 0.
        int idx = 1 + tabbedPane.getSelectedIndex();

        if( idx > tabbedPane.getComponentCount()-1 )
            idx = 0;

        tabbedPane.setSelectedIndex( idx );
    }

    final void selectPreviousTab()
    {
        // Wraps the other way: from index 0, idx is -1, so selection moves to the last component.
        int idx = tabbedPane.getSelectedIndex()-1;

        if( idx < 0 )
            idx = tabbedPane.getComponentCount()-1;

        tabbedPane.setSelectedIndex( idx );
    }

    private JScrollPane createQuickActionsScroll()
    {
        PopupMenuListener pml = null;

        // Only with wrapScrollers does the panel get a popup menu listener; otherwise pml stays
        // null.
        if( wrapScrollers )
        {
            pml = new PopupMenuListener( this, new ReceiptPopupMenu( this, false, true ) );
        }

		Dimension dm = ApplicationContext.getSettings().getQuickActionButtonSize();

        //utworzenie panelu przycisków
        quickActionsPanel = ActionButtonFactory.createPanel( this,
                                        ApplicationContext.getSettings().getFrozenPanelButtons(),
                                        ApplicationContext.getButtonFont(),
                                        ApplicationContext.getSettings().getQuickActionsPanelOption(),
                                        segmentFormatter,
                                        multiRoomMode,
                                        dm,
                                        mainWindow.getLogger(),
                                        pml );
        // AWT ignores a null mouse listener, so this call has no effect when wrapScrollers is
        // false.
        quickActionsPanel.addMouseListener( pml );

        // Vertical scrolling only: the button column never scrolls sideways.
        AutoSizeScrollPane scroll = new AutoSizeScrollPane( quickActionsPanel );
		scroll.useVerticalScroll();
        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );

		Dimension dx = scroll.getVerticalScrollBar().getPreferredSize();

        // Pads the bar: a bar preferring 17 pixels in width with padding 50 asks for 67, and the
        // same padding is added to its height.
        scroll.getVerticalScrollBar().setPreferredSize( new Dimension( dx.width + padding.intValue(),
													                   dx.height + padding.intValue() ) );

		return scroll;
	}

    private JPanel createStatusPanel()
    {
        // Also kept in the field, so refresh and close can add it to and remove it from the main
        // window status bar.
        statusPanel = new GastroStatusInfoPanel( mainWindow, ApplicationContext.getSettings().getStatusPanelConfig() );
        statusPanel.setBackground( Color.white );
        // The FlowLayout wrapper keeps the status panel at its preferred size and centred, because
        // the NORTH region of BorderLayout stretches its child across the full width.
        JPanel tmp = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
        tmp.setBackground( Color.white );
        tmp.add( statusPanel );
        return tmp;
    }

    private JScrollPane createReceiptsScroll()
    {
        PopupMenuListener pml = null;

        if( wrapScrollers )
        {
            // Same wrapScrollers rule as the quick-action panel, with the popup menu flags
            // reversed.
            pml = new PopupMenuListener( this, new ReceiptPopupMenu( this, true, false ) );
        }

		Dimension dm = ApplicationContext.getSettings().getSpecialButtonSize();

        // Built from the special buttons setting, the same setting that editSpecialButtonsTab
        // writes back after an edit.
        receiptsPanel = ActionButtonFactory.createSecondaryPanel( this,
                                        ApplicationContext.getSettings().getSpecialButtons(false),
                                        ApplicationContext.getButtonFont(),
                                        true,
                                        segmentFormatter,
                                        multiRoomMode,
                                        dm,
                                        mainWindow.getLogger(),
                                        pml );

        receiptsPanel.addMouseListener( pml );

        JScrollPane scroll = new JScrollPane( receiptsPanel );
        scroll.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
        scroll.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );

		Dimension dx = scroll.getVerticalScrollBar().getPreferredSize();

        // Same padding rule as in createQuickActionsScroll.
        scroll.getVerticalScrollBar().setPreferredSize( new Dimension( dx.width + padding.intValue(),
													                   dx.height + padding.intValue() ) );

		return scroll;
	}

     private JScrollPane createOptionsScroll()
    {
        // The document menu arrives already inside a scroll pane; only its colour, scroll policies
        // and bar padding are adjusted here.
        JScrollPane scroll = MiniMarketFunctions.buildDocumentMenu( true, pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder() );
        scroll.setBackground( Color.white );
        scroll.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
        scroll.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );

		Dimension dx = scroll.getVerticalScrollBar().getPreferredSize();

        scroll.getVerticalScrollBar().setPreferredSize( new Dimension( dx.width + padding.intValue(),
													                   dx.height + padding.intValue() ) );

		return scroll;
	}

    /**
     *
     * @param tabHost
     * @param mainWindow
     * @param panel
     */
    final void refreshLayout( PanelView tabHost, PosWindow mainWindow, ButtonPanel4 panel )
    {
        // Passes the frozen panel buttons through a list and writes the resulting array back to
        // settings before the panel is rebuilt from it; the panel has to be a SpecialButtonPanel
        // or the casts throw ClassCastException.
        ArrayList<HierarchyNodeC> nodes = new ArrayList<HierarchyNodeC>();

        HierarchyNodeC[] dx = ApplicationContext.getSettings().getFrozenPanelButtons();

        for( HierarchyNodeC node : dx )
            nodes.add( node );

        dx = nodes.toArray( new HierarchyNodeC[ nodes.size() ] );
        ApplicationContext.getSettings().setFrozenPanelButtons( dx );

        // refreshFromSettings runs before rebuildButtons, and the container is validated and
        // repainted afterwards so the new buttons are laid out.
        SpecialButtonPanel.class.cast( panel ).refreshFromSettings();
        SpecialButtonPanel.class.cast( panel ).rebuildButtons( dx );
        tabHost.getContainer().validate();
        tabHost.getContainer().repaint();
    }

    /**
     *
     * @param tabHost
     * @param mainWindow
     * @param panel
     */
    static void editSpecialButtonsTab( PanelView tabHost, PosWindow mainWindow, ButtonPanel4 panel )
	{
		// Returns silently when the panel configuration privilege is not granted.
		if( !ApplicationContext.getMainWindow().checkPrivilege( PrivilegeController.configurationButtonOnPanel, "" ) )
			return;

        ArrayList<HierarchyNodeC> nodes = new ArrayList<HierarchyNodeC>();

        HierarchyNodeC[] dx = ApplicationContext.getSettings().getSpecialButtons( false );

        for( HierarchyNodeC node : dx )
            nodes.add( node );

        // The editor gets two groups: first the full list of special buttons from
        // ButtonListFactory, then the current selection in nodes.
        ArrayList<ArrayList<HierarchyNodeC>> groups = new ArrayList<ArrayList<HierarchyNodeC>>();

        groups.add( ButtonListFactory.getSpecButtons( false ) );
        groups.add( nodes );

        PanelEditor p = new PanelEditor( mainWindow, groups, "Zakładka z przyciskami specjalnymi", true );
		// isSaved is read right after showTab returns; when it is false nothing is stored or
		// rebuilt.
		mainWindow.showTab( p, true );

        if( !p.isSaved() )
            return;

        // The stored array is built from nodes, the same list handed to the editor inside groups,
        // so edits reach settings only through that list.
        dx = nodes.toArray( new HierarchyNodeC[ nodes.size() ] );

        ApplicationContext.getSettings().setSpecialButtons( dx );

        // Here the panel is cast to ButtonPanel2, unlike the SpecialButtonPanel cast in the
        // frozen-panel methods; it is rebuilt, repainted and revalidated before its container is
        // laid out again.
        ButtonPanel2.class.cast( panel ).rebuildButtons( dx );
        ButtonPanel2.class.cast( panel ).repaint();
        ButtonPanel2.class.cast( panel ).revalidate();

        tabHost.getContainer().validate();
        tabHost.getContainer().repaint();
    }

    /**
     * 
     * @param tabHost 
     * @param mainWindow
     * @param panel
     */
    static void editFrozenReceiptsPanel( PanelView tabHost, PosWindow mainWindow, ButtonPanel4 panel )
	{
		// Same privilege gate and editor flow as editSpecialButtonsTab, but applied to the frozen
		// panel buttons setting; the selectable group is still the special buttons list.
		if( !ApplicationContext.getMainWindow().checkPrivilege( PrivilegeController.configurationButtonOnPanel, "" ) )
			return;

        ArrayList<HierarchyNodeC> nodes = new ArrayList<HierarchyNodeC>();

        HierarchyNodeC[] dx = ApplicationContext.getSettings().getFrozenPanelButtons();

        for( HierarchyNodeC node : dx )
            nodes.add( node );

        ArrayList<ArrayList<HierarchyNodeC>> groups = new ArrayList<ArrayList<HierarchyNodeC>>();

        groups.add( ButtonListFactory.getSpecButtons( false ) );
        groups.add( nodes );

        PanelEditor p = new PanelEditor( mainWindow, groups, "Panel z zamrożonymi rachunkami", true );
		mainWindow.showTab( p, true );

        if( !p.isSaved() )
            return;

        dx = nodes.toArray( new HierarchyNodeC[ nodes.size() ] );

        // Unlike refreshLayout, no refreshFromSettings runs before the rebuild.
        ApplicationContext.getSettings().setFrozenPanelButtons( dx );
        SpecialButtonPanel.class.cast( panel ).rebuildButtons( dx );
        tabHost.getContainer().validate();
        tabHost.getContainer().repaint();
    }

	/**
     *
	 * @throws PosOperationException
     */
    private Component createTablesPane() throws PosOperationException
    {
		try
		{
            int[] rooms = null;

            // Access to frozen receipts of other operators decides the scope: with it, values are
            // fetched with a null key, without it with the current cashier's operator id.
            boolean multiroom = pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().checkAccess( PrivilegeController.showFrozenReceiptsFromOtherOperators ) == AvailabilityStatus.AVAILABLE;

			if( multiroom )
			{
				rooms = MainApplication.getDatabase().getLineOptions().getOptionValues( null, true );
				selectedRoom = null;
			}
			else
			{
				selectedRoom = MainApplication.getCoreService().getCashier().getOperator().getId();
				rooms = MainApplication.getDatabase().getLineOptions().getOptionValues( selectedRoom, true );
			}

            // One slot per returned value; an empty result gives an empty array and an empty
            // receipts view.
            receipts = new KitchenLine2[ rooms.length ];

            for( int j = 0; j < rooms.length; j++ )
            {
                //paragony zamrożone
				receipts[ j ] = MainApplication.getDatabase().getLineOptions().getOptionAt( rooms[ j ] );
            }

			// The view receives this panel and the main window, and is also kept in roomsView.
			OpenReceiptsPanel receiptsView = new OpenReceiptsPanel( receipts, this, mainWindow );

            receiptsView.setPrintMode( PrintMode.pmNormal );
            roomsView = receiptsView;
            JScrollPane scroll = new JScrollPane( receiptsView.getPanel() );
            scroll.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
            scroll.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );

			Dimension dx = scroll.getVerticalScrollBar().getPreferredSize();

            scroll.getVerticalScrollBar().setPreferredSize( new Dimension( dx.width + padding.intValue(),
														                   dx.height + padding.intValue() ) );

            return scroll;
		}
		catch( PosOperationException z )
		{
			// PosOperationException passes through unchanged; every other exception is wrapped
			// below, keeping its message and cause.
			throw z;
		}
		catch( Exception z )
		{
			throw new PosOperationException( z.getMessage(), z );
		}
	}

    private RoomPanelLoader getRoomsPanelController()
    {
        // Created on the first call only; later calls return the same loader, even after
        // flushRoomsPanel has closed it.
        if( roomsPanel == null )
        {
			// Text accepted in the rooms panel opens a receipt list view through
			// NoteDialogListener.
			NoteDialogListener ncl = new NoteDialogListener( this );

			roomsPanel = new RoomPanelLoader( mainWindow, ncl, gastroRoomsSetting );
        }

        return roomsPanel;
    }

    /**
     * Tworzenie panelu głównego
     * @param mainWindow
     * @param progressMonitor
     * @param configuration
     * @param mode
     */
     public GastroMainPanel( PosWindow mainWindow, EventQueueCallback progressMonitor, ItemList5  configuration, TextHolder3 mode )
    {
        this.mainWindow = mainWindow;
        this.progressMonitor = progressMonitor;
        this.configuration = configuration;
        this.mode = mode;
        // Must come after mainWindow is set; the lifecycle's content layout is what refreshView
        // fills.
        contentLayout = this.mainWindow.getLifecycle();

        multiRoomMode = ApplicationContext.getSettings().isMultiRoomMode();
        padding = ApplicationContext.getSettings().getScrollBarPadding();
        gastroRoomsSetting = ApplicationContext.getMainWindow().getViewSetting( ViewMode.GastroRooms );

        // wrapScrollers ends up false only when unavailable buttons are hidden and the panel
        // configuration privilege reports UNAAVAILABLEE; in every other case it is true.
        if( pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionManager().isHideUnavailableButtons() )
        {
            if( ApplicationContext.getMainWindow().getAvailability( PrivilegeController.configurationButtonOnPanel ) != AvailabilityStatus.UNAAVAILABLEE )
                wrapScrollers = true;
            else
                wrapScrollers = false;
        }
        else
            wrapScrollers = true;
    }

    /**
     *
     * @param msg
     * @param progress
     */
    private void showProgress( String msg, int progress )
    {
        // Does nothing once addListener has finished, because its finally block clears
        // progressMonitor.
        if( progressMonitor != null )
        {
            progressMonitor.setDescription( msg );
            progressMonitor.setProgress( ProgressUnit.PERCENT, progress );
        }
    }

    @Override
    public void setModal( boolean modal )
    {
        // The modal flag is ignored; every call tears the tab down.
        releaseResources();
    }

    private void releaseResources()
    {
		//zwolnienie zakladki
		ApplicationContext.getMainWindow().releaseTab();

		// The rooms panel is closed before it is refreshed, and the receipt store listener is
		// removed before the tab host is closed and dropped.
		flushRoomsPanel();

		if( roomsPanel != null )
			roomsPanel.refresh();

        // A failure while removing the listener is printed and does not stop the tab host from
        // closing.
        try
        {
            MainApplication.getDatabase().getLineOptions().removeOptionListener( receiptSession );
        }
        catch( Exception z )
        {
            z.printStackTrace();
        }

        if( statusPanel != null )
             statusPanel.getLabel();

        if( tabHost != null )
        {
            tabHost.close();
        }

        // Cleared even when it was already null, so a later build needs a new host from
        // addListener.
        tabHost = null;
    }

    @Override
    public void close()
    {
        // Counterpart of refresh: the keyboard is reset and the status panel is taken off the
        // status bar.
        mainWindow.getKeyboard().reset();

        if( statusPanel != null )
            mainWindow.getStatusBar().removePanel( statusPanel );
    }

    final void refreshView()
    {
         //odswieżanie zawartości panelu
        contentLayout.onClear();

        // The content layout gets the quick-action panel plus the selected tab's component, if
        // any; tabbedPane is still null before addListener has built it.
        contentLayout.onAdd( quickActionsPanel );

        if( tabbedPane != null )
        {
            Component comp = tabbedPane.getSelectedComponent();

            if( comp != null )
                contentLayout.onAdd( comp );
        }

		// onRefresh is deferred to the event queue through ViewRefreshTask instead of running
		// here.
		EventQueue.invokeLater( new ViewRefreshTask( this ) );
    }

    /**
     * 
     * @param avoidDuplicate
     * @throws ProcessingException
     */
    @Override
    public void addListener( PanelView avoidDuplicate ) throws ProcessingException
    {
        try
        {
            // The parameter is the tab host to build into; it is kept for releaseResources.
            tabHost = avoidDuplicate;
		    tabHost.getContainer().setBackground( Color.white );
		
		    final int unpaidGastroSegmentsCount = ApplicationContext.getInstance().getUnpaidGastroSegmentsCount();

		    // The tab icon is set only when there are unpaid segments, using their count; with
		    // zero the host's icon is left as it is.
		    if( unpaidGastroSegmentsCount > 0 )
			    tabHost.setIcon( IconRegistry.gastroTab.getIcon( unpaidGastroSegmentsCount, false ) );

		    tabHost.setTitle( GastroMessages.getGastroBundle().getString( "TVEGastroMain.Rachunki" ) );

		    tabHost.getContainer().setLayout( new BorderLayout() );

		    // Progress is reported at 40 and then 80 percent while the status and quick-action
		    // panels are built, and only if a monitor was passed.
		    showProgress( GastroMessages.getGastroBundle().getString( "TVEGastroMain.Tworzenie_panelu_statusu" ), 40 );
		
		    tabHost.getContainer().add( createStatusPanel(), BorderLayout.NORTH );
		    
		    showProgress( GastroMessages.getGastroBundle().getString( "TVEGastroMain.Tworzenie_panelu_podrecznych_akcji" ), 80 );
		
		    tabHost.getContainer().add( createQuickActionsScroll(), BorderLayout.EAST );
		    // The tabbed pane has to exist before the tabs below are added; the tabs have empty
		    // titles and only icons, in the order tables, graphic rooms, special buttons, document
		    // menu, each only if its condition holds, and selectNextTab cycles through them in
		    // that order.
		    tabHost.getContainer().add( createTabbedPane(), BorderLayout.CENTER );

		    // Tables tab: added unless the tables option is YES_ON_RECEIPT_TAB or NO.
		    if( ApplicationContext.getSettings().getTablesTabOption() != ReceiptOptionAlt.YES_ON_RECEIPT_TAB &&
			    ApplicationContext.getSettings().getTablesTabOption() != ReceiptOptionAlt.NO )
		    {
			    tablesTab = createTablesPane();
			    tabbedPane.addTab( "", IconRegistry.tabReceiptButtons.getIcon( ApplicationContext.getSettings().getIconSize(), false ), tablesTab );
		    }
		
		    // Graphic rooms tab: added for any of four presentation values from the session
		    // manager.
		    if( MainApplication.getSessionManager().getIsGraphicRoomPresentationEnabled() == ReceiptOption.YES_NO_RECEIPT ||
			    MainApplication.getSessionManager().getIsGraphicRoomPresentationEnabled() == ReceiptOption.YES_WITH_RECEIPT ||
			    MainApplication.getSessionManager().getIsGraphicRoomPresentationEnabled() == ReceiptOption.YES_NO_RECEIPT_DEF ||
			    MainApplication.getSessionManager().getIsGraphicRoomPresentationEnabled() == ReceiptOption.YES_ON_RECEIPT_TAB_DEF )
		    {
			    ordersTab = createReceiptsPanel();
			    tabbedPane.addTab( "", IconRegistry.tabGraphicHall.getIcon( ApplicationContext.getSettings().getIconSize(), false ), ordersTab );
		    }
		
		    // && binds tighter than ||, so the test reads (tables tab added) or (orders option is
		    // YES_NO_RECEIPT); with tables option NO and orders option YES_NO_RECEIPT the special
		    // buttons tab is still added.
		    if( ApplicationContext.getSettings().getTablesTabOption() != ReceiptOptionAlt.YES_ON_RECEIPT_TAB &&
			    ApplicationContext.getSettings().getTablesTabOption() != ReceiptOptionAlt.NO ||
			    ApplicationContext.getSettings().getOrdersTabOption() == ReceiptOption.YES_NO_RECEIPT )
			    tabbedPane.addTab( "", IconRegistry.specialFunctions.getIcon( ApplicationContext.getSettings().getIconSize(), false ), createReceiptsScroll() );
		
		    // Document menu tab: needs the product type check, the minimarketTab privilege and a
		    // show-on-bill setting other than YES_ON_RECEIPT_TAB.
		    if( pl.com.galnolix.pcpos7.application.main.MainApplication.isMiniMarketOrNetProduct() &&
			    pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().checkAccess( PrivilegeController.minimarketTab ) == AvailabilityStatus.AVAILABLE &&
			    pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionManager().getGastroShowMinimarketTabOnBill() != ReceiptPrintMode.YES_ON_RECEIPT_TAB )
		    {
			    tabbedPane.addTab( "", IconRegistry.invoiceToReceipt.getIcon( ApplicationContext.getSettings().getIconSize(), false ), createOptionsScroll() );
		    }

		    // Created here but not yet registered; setResizable2(true) adds it to the line
		    // options.
		    receiptSession = new TransferListener( this );
		
		    refreshView();		
        }
		catch( PosOperationException z )
		{
            // Only PosOperationException is converted to ProcessingException; runtime exceptions
            // pass unchanged, and the finally block clears progressMonitor in every case.
            z.printStackTrace();
			throw new ProcessingException( z.getMessage(), z );
		}
        finally
        {
            progressMonitor = null;
        }
    }

    @Override
    public Component getContentComponent()
    {
        // The handle accessors return no component, location or size and report not visible and
        // not active, while isEnabled2 returns true.
        return null;
    }

    @Override
    public Point getLocation()
    {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen()
    {
        return false;
    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    public Dimension getSize2()
    {
        return null;
    }

    @Override
    public Component getComponent2()
    {
        return null;
    }

    @Override
    public boolean isEnabled2()
    {
        return true;
    }

    @Override
    public void setResizable2( boolean resizable )
    {
        // Only true does any work; false leaves the listener registered, and releaseResources
        // removes it.
        if( resizable )
        {
            try
            {
                MainApplication.getDatabase().getLineOptions().addOptionListener( receiptSession );
                refreshView();

                // Default tab: the orders tab takes precedence over the tables tab when both
                // options are *_DEF values.
                if( ApplicationContext.getSettings().getOrdersTabOption() == ReceiptOption.YES_NO_RECEIPT_DEF ||
                    ApplicationContext.getSettings().getOrdersTabOption() == ReceiptOption.YES_ON_RECEIPT_TAB_DEF )
                {
                    tabbedPane.setSelectedComponent( ordersTab );
                }
                else
                if( ApplicationContext.getSettings().getTablesTabOption() == ReceiptOptionAlt.YES_NO_RECEIPT_DEF ||
                    ApplicationContext.getSettings().getTablesTabOption() == ReceiptOptionAlt.YES_ON_RECEIPT_TAB_DEF )
                {
                    tabbedPane.setSelectedComponent( tablesTab );
                }
            }
            catch( Exception e )
            {
                // Any exception is printed and not rethrown, including JTabbedPane rejecting a
                // component that is not one of its tabs.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refresh()
    {
        //odbudowa  panelu
        mainWindow.getKeyboard().setDispatcher( segmentFormatter );
        // statusPanel is set only once addListener has run createStatusPanel.
        mainWindow.getStatusBar().addPanel( statusPanel );
    }

    /**
    * Odtworzenie paragonu jako rachunku
    * @param line
    */
    public void restoreReceipt( final KitchenLine2 line )
    {
        // Lines already printed are skipped, and the flag is set before the thread starts, so a
        // second call for the same line does nothing.
        if( line.isPrinted() )
            return;

        line.setPrinted( true );

        // A progress panel is created only when both gastronomy checks are false; otherwise pgNew
        // stays null and the method returns right after starting the thread.
        boolean visibleMonitor = ! ( pl.com.galnolix.pcpos7.application.main.MainApplication.isGastronomyOrLicensed() || pl.com.galnolix.pcpos7.application.main.MainApplication.isGastronomyOrModuleJ() );

        EventQueueCallback pgNew = null;

        if( visibleMonitor )
             pgNew = ApplicationContext.getMainWindow().createPanel( GastroMessages.getGastroBundle().getString( "TVEGastroMain.Przywracanie_paragonu" ), 0, true, false, true, true );

        RestoreReceiptTask task = new RestoreReceiptTask(this, pgNew, line);
        // The restore runs on its own named thread; RestoreReceiptTask calls end on pgNew in a
        // finally block.
        Thread restoreThread = new Thread( task, "TVEGastroMain.restoreReceipt" );
            restoreThread.start( );

        if( pgNew != null )
        {
            try 
            {
                // With a progress panel the caller waits here on pgNew; a RequestException is
                // printed and the method returns.
                pgNew.await();
            }
            catch (RequestException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public Component createReceiptsPanel()
    {
        // The panel comes from the shared loader, so repeated calls wrap the same JPanel.
        JPanel dm = getRoomsPanelController().getPanel();
        JScrollPane receiptView = new JScrollPane( dm );
        // Unlike the other tabs, this one may also scroll horizontally.
        receiptView.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        receiptView.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );

		Dimension dx = receiptView.getVerticalScrollBar().getPreferredSize();

        receiptView.getVerticalScrollBar().setPreferredSize( new Dimension( dx.width + padding.intValue(),
													                   dx.height + padding.intValue() ) );

        // The horizontal bar takes the vertical bar's preferred size turned sideways: a vertical
        // preference of w by h with padding p gives h+p by w+p, so its thickness matches the
        // padded vertical bar width.
        receiptView.getHorizontalScrollBar().setPreferredSize( new Dimension( dx.height + padding.intValue(),
														               dx.width + padding.intValue() ) );

        return receiptView;
    }

    public void flushRoomsPanel()
    {
        // Closes the loader only if one was created; the field keeps the closed loader.
        if( roomsPanel != null )
            roomsPanel.close();
    }

    final void openCashDrawer()
    {
        // Opens the drawer only when settings allow it; otherwise a message with an empty title is
        // shown.
        if( ApplicationContext.getSettings().isDrawerOpeningAllowed() )
            ApplicationContext.getMainWindow().openCashDrawer();
        else
            //komunikat informacyjny
            mainWindow.showMessage( "", GastroMessages.getGastroBundle().getString( "TVEGastroMain.Nie_wolno_otwierac_szuflady_przy_otwartym_paragonie" ) );
    }

    /**
     *
     * @param table
     */
    public void moveReceipts( int table )
    {
        int tableNumber = table;

        // -1 means the source table is asked for; any other value, including zero or negatives, is
        // used as given.
        if( table == -1 )
        {
            NumberAcceptCallback nic = new NumberInputListener( this );

            INumber number = ApplicationContext.getInstance().getNumberInput( mainWindow, GastroMessages.getGastroBundle().getString( "TVEMoveReceiptsToOtherTable.Numer_stolika_z_ktorego_chcesz_przeniesc_rachunki"), "Numer stolika", TNumbersFactory.ZERO, nic, 0, 3, false, false, false, true, true );

            // Null or a value not above zero is rejected: for 0, ZERO.compareTo gives 0, which is
            // >= 0, so the error is shown; for 5 the result is negative and 5 is used.
            if( number == null || TNumbersFactory.ZERO.compareTo( number ) >= 0 )
            {
                mainWindow.showMessage( "Błąd", "Numer stolika jest niepoprawny" );
                return;
            }

            tableNumber = number.asInt();
        }

        MoveReceiptsController tc = new MoveReceiptsController( mainWindow, tableNumber, mainWindow.getLogger() );
        mainWindow.showTab( tc, true );

        // Nothing moves unless the controller reports authorization after its tab returns.
        if( !tc.isAuthorized() )
            return;

        Integer[] selection = tc.getSelectedIds();

        /**
         * Funkcja zwraca  numer stolika docelowego
         */
        int destTable = tc.getDestTableNumber();

		LineOptions ir = MainApplication.getDatabase().getLineOptions();

        // Each selected receipt is loaded, moved and saved on its own; a failure is logged as
        // SEVERE and the loop continues, so some receipts can move while others stay.
        for( Integer idx : selection )
        {
			try
			{
				SaleTransaction r = ir.getOptionFlags( idx, false );
				r.setTableNumber( destTable );                                                                                                              
				r.save();

				// The INFO log records the destination table and the sale id.
				String log = String.format( "Przeniesiono rachunek na stolik : %s (TransactionUUID: %s)", Integer.valueOf( destTable ), r.getSaleId() );	

				MainApplication.getLogger().log( Level.INFO, log );
			}
			catch( Exception z )
			{
				mainWindow.getLogger().log( Level.SEVERE, z.getMessage(), z );
			}
        }
    }

    /**
     * 
     * @param tableNumber
     * @param billNumber
     */
    public void openReceiptDialog( int tableNumber, int billNumber )
    {
        AssignReceiptsPanel ri = new AssignReceiptsPanel( mainWindow, tableNumber, billNumber, this, mode );
        mainWindow.showTab( ri, true );
    }

	/**
     * 
	 * @param tableNumber
	 */
	public void openTableDialog( int tableNumber )
	{
		ReceiptMergeView ri = new ReceiptMergeView( mainWindow, tableNumber );
        mainWindow.showTab( ri, true );
    }
}
