/*
 * Session controller for the main frame: it reacts to login, session restore, session end and
 * login-dialog requests, and reports whether a session may be suspended or closed. On a
 * CASHIER_FULL login it makes a DeliveryDocumentController the frame's uiEnvironment. It then
 * builds a desktop on a background thread behind a blocking progress panel, after an optional
 * desktop choice by the operator. Other roles go to DesktopHandler. Every login ends by wiring the
 * mini-market menu listeners to this controller and its frame, and VAT rates are loaded into the
 * shared buffer before the login window opens.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.StartupReason;
import pl.com.galnolix.pcpos7.application.main.UserRole;

class MainAppController implements Panel2{
    /**
     * Created along with the frame and kept for the controller's whole life; it prepares, logs in
     * and ends desktop sessions.
     */
    private DesktopHandler desktopHandler;

    final MainAppFrame frame;

    MainAppController(MainAppFrame frame){
        this.frame = frame;

        desktopHandler = new DesktopHandler( frame );
    }

    /**
     * Wywoływane przy zalogowaniu konkretnej osoby
     * @param operator
     * @param rola
     */
    @Override
    public void setOperator(Operator2 operator, UserRole rola) {
        // Only CASHIER_FULL builds the desktop here; any other role is passed whole to
        // desktopHandler.handleLogin.
        switch( rola ) {
            case CASHIER_FULL :
                desktopHandler.prepare();
                frame.busy = true;
                // uiEnvironment is set before the desktop step and before applyUiEnvironment runs
                // at the end of this branch.
                frame.uiEnvironment = new DeliveryDocumentController( frame, new ItemFilter2( frame ), pl.com.galnolix.pcpos7.application.main.MainApplication.getButtonTheme() );

                // With selection off, the desktop is built at once with an empty name instead of a
                // chosen one.
                if (ApplicationContext.getSettings().isDesktopSelectionEnabled()) {
                    chooseDesktop( operator );
                } else {
                    createDesktopInBackground( operator, "" );
                }
                
                // Reached once the desktop step has returned, which covers the blocking await in
                // createDesktopInBackground. It is also reached when the chooser closed with
                // neither a desktop nor a logout.
                frame.applyUiEnvironment();
                frame.restoreWindowBounds();
                frame.validate();
                frame.repaint();

                registerActions();

                break;
            default :
                frame.busy = true;
                desktopHandler.handleLogin( operator, rola );

                registerActions();
                break;
        }
    }

    /**
     * Installs fresh mini-market listeners bound to this controller or its frame; both setOperator
     * branches call it last, so each login rewires them.
     */
    private void registerActions() {
        MiniMarketFunctions.setRefreshListener(new CloseDialogListener(this));
        MiniMarketFunctions.setDeliveryListener(new CloseMenuListener(this));
        MiniMarketFunctions.setOrderListener(new OpenMenuListener(this));
        MiniMarketFunctions.setReturnListener(new SaveMenuListener(this));
        MiniMarketFunctions.setCorrectionListener(new ShowSettingsListener(this));
        MiniMarketFunctions.setAcceptListener(new AcceptActionListener3(this));
        // "Faktura do paragonu" of the mini-market menu (InvoiceToReceiptAction) fires this one.
        MiniMarketFunctions.setInventoryListener(new ActionAjListener(frame));
        MiniMarketFunctions.setIssueListener(new ExportMenuListener(this));
        MiniMarketFunctions.setReclamationListener(new ShowAboutListener(this));
        MiniMarketFunctions.setTransferListener(new ActionLogoutListener(this));
        MiniMarketFunctions.setReportListener(new ReportActionListener2(this));
        MiniMarketFunctions.setWasteListener(new ActionReloadListener(this));
        MiniMarketFunctions.setTransferListener(new ActionRequeryListener(this));
        MiniMarketFunctions.setContractListener(new ReceiptMenuListener(this));
        MiniMarketFunctions.setCloseListener(new ReportMenuListener(this));

    }

    @Override
    public ChangeListener3 getServiceConfig(){
        return frame.uiEnvironment;
    }

    @Override
    public void restoreSession(Operator2 operator, ChangeListener3 listener){
        // The listener must be a DeliveryDocumentController or the cast throws ClassCastException;
        // getServiceConfig hands out this same field's value.
        frame.uiEnvironment = (DeliveryDocumentController)listener;
        frame.applyUiEnvironment();
        frame.restoreWindowBounds();
        frame.validate();
        frame.repaint();
    }
    
    @Override
    public void onSessionEnded(boolean locksession){
        String message = NonFoodMessages.getInstance().getString("TMainAppFrame.Sesja_zablokowana_zeby_odblokowac_kliknij_w_tapete");
        // The UI is closed with the lock message before the desktop handler ends its session, and
        // only then is the frame laid out and repainted.
        frame.closeUi(message,frame.documentsPanel,locksession);
        desktopHandler.endSession();

        frame.restoreWindowBounds();
        frame.validate();
        frame.repaint();
    }

    @Override
    public void showLoginDialog(LoginProvider device, StartupReason reason) {
        // VAT rates are loaded and the device's session is cleared before the start window is
        // created and shown as a tab.
        loadVatRates();
        device.clearSession();
        
        WindowHandle window = ApplicationContext.getInstance().createStartWindow( frame, device, reason );
        frame.showTab(window,true);
    }
    
    // ładuje stawki VAT do bufora, pokazując postęp
    private void loadVatRates() {
        EventQueueCallback progress = frame.createPanel( NonFoodMessages.getInstance().getString("TMainAppFrame.Ladowanie_stawek_VAT_do_bufora"), 0, true, true, false, true );
        // The panel receives the scale's progress only while awaiting; passing null after the
        // await detaches it before the rates are read.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getScale().registerListener( progress );
        try {
            // Blocks until the dialog finishes; a RequestException is only printed, and loading
            // carries on.
            progress.await();
        } catch( RequestException ex ) {
            ex.printStackTrace();
        }
        pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getScale().registerListener( (ProgressLogger)null );
        List<VatRate5> list = new ArrayList<>();
        ValueHolder2 cursor = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getScale().getOwner();
        cursor.reset();
        // Gathers values while the cursor reports one after reset, then copies them in order into
        // an array; with no rates the buffer gets an empty array.
        while( cursor.hasValue() ) {
            list.add( (VatRate5)cursor.getValue() );
        }
        VatRate5[] rates = new VatRate5[list.size()];
        for( int i = 0; i < list.size(); i++ ) {
            rates[i] = list.get( i );
        }
        try {
            pl.com.galnolix.pcpos7.application.main.MainApplication.getVatRateBuffer().load( rates );
        } catch( VatRateException ex ) {
            frame.getLogger().log( Level.SEVERE, ex.getMessage() );
            frame.showInfo( "", ex.getMessage() );
        }
    }

    @Override
    public boolean canSuspendSession(){
        return true;
    }
    
    @Override
    public boolean canCloseSession(){
        // Closing is allowed only with no uiEnvironment or one holding zero items; any open item
        // refuses the close.
        return frame.uiEnvironment == null || frame.uiEnvironment.getItemCount() == 0;
    }

    // pozwala operatorowi wybrać pulpit przed jego zbudowaniem
    private void chooseDesktop( Operator2 operator ) {
        DesktopChooserDialog dialog = new DesktopChooserDialog( frame );
        frame.showTabDialog( dialog, true );
        // Three outcomes: a selected desktop is built, a logout request logs out, and anything
        // else returns with no desktop built.
        if( dialog.isDesktopSelected() ) {
            createDesktopInBackground( operator, dialog.getSelectedDesktop() );
        } else if( dialog.isLogoutRequested() ) {
            frame.logout( true );
        }
    }

    // buduje pulpit w osobnym wątku, a okno postępu czeka na jego zakończenie
    private void createDesktopInBackground( Operator2 operator, String desktopName ) {
        EventQueueCallback progress = frame.createPanel( NonFoodMessages.getInstance().getString("TMainAppFrame.Tworzenie_pulpitu_uzytkownika"), 0, true, false, true, true );
        BuildPanelTask task = new BuildPanelTask( this, progress, operator, desktopName );
        // The build runs off the calling thread while await below blocks this one until the
        // task ends the progress.
        new Thread( task, "TMainAppFrame.createUiInSeparateThread" ).start();
        try {
            progress.await();
        } catch( RequestException ex ) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isMultiSessionEnabled(){
        return false;
    }

    @Override
    public void showShifts(List numbers){
    }

}
