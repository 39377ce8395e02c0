/*
 * Dispatches the point-of-sale window's special button commands. handle compares the action
 * command with each SpecialButton2 constant's string in turn, runs the matching action and
 * returns. At most one branch runs per call, and a command that matches none does nothing. Most
 * actions go through the main window obtained from ApplicationContext. The database reports window
 * and the web browser are shown in the frame given to the constructor, which also logs and reports
 * the failures caught here. Exit and session lock run their Shift tasks through runTask.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.logging.Level;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * obsługa zdarzeń przycisków specjalnych
 */
class SpecialButtonListener2 implements ActionHandler3 {

    /**
     * Frame that shows opened tabs and dialogs, and whose logger and error display handle the
     * reprint and browser failures.
     */
    private PosWindow frame;

    SpecialButtonListener2(PosWindow frame) {
        this.frame = frame;
    }

    /**
     * Each test uses compareTo == 0, which amounts to exact, case-sensitive equality with the
     * constant's toString. args is read only by the web browser branch.
     */
    @Override
    public void handle(String actionCommand, String[] args, ActionEvent event) {
        if (actionCommand.compareTo(SpecialButton2.SpecBtn_ExitProgram.toString()) == 0) {

            // Exit goes ahead only on a YES answer; any other answer returns with nothing done.
            if (ApplicationContext.getMainWindow().askQuestion(NonFoodMessages.getInstance().getString("TMainAppFrame.Pytanie"), NonFoodMessages.getInstance().getString("TMainAppFrame.Czy_chcesz_zakonczyc_dzialanie_aplikacji")) != YesNoOption.YES) {
                return;
            }

            // The order is fixed: run the exit task first, then the backup command, then close the
            // application.
            ApplicationContext.getMainWindow().runTask(new ExitProgramTask(this), true,"");
            // The backup path is trimmed, so a path of only spaces becomes empty and no command
            // runs.
            String backupCommand = DatabaseTabs.getBackupPath(MainApplication.getCurrentOperation()).trim();
            if (backupCommand.length() > 0) {
                ApplicationContext.getMainWindow().runCommand(backupCommand);
            } 

            // The application is closed whether or not a backup command ran.
            ApplicationContext.getMainWindow().closeApplication(true);
            return;
        }
        
        //Blokowanie okna
        if (actionCommand.compareTo(SpecialButton2.SpecBtn_LockSession.toString()) == 0) {

            // Locking asks for no confirmation and runs the lock task right away.
            ApplicationContext.getMainWindow().runTask(new LockSessionTask(this), true,"");
            return;
        }
        
        //zmiana operatora
        //<editor-fold defaultstate="collapsed" desc="Zmiana operartora">
        if (actionCommand.compareTo(SpecialButton2.SpecBtn_ChangeOperator.toString()) == 0) {
            ApplicationContext.getMainWindow().changeOperator();
            return;
        }
        //</editor-fold>

        /****************************************************************************/
        // Drukowanie raportu fiskalnego towarowo rozliczającego : dzienny
        /****************************************************************************/
        //<editor-fold defaultstate="collapsed" desc="Raport dobowy">
        if (actionCommand.compareTo(SpecialButton2.SpecBtn_FiscalDaily.toString()) == 0) {

            // Runs the daily fiscal report with both flags set to true.
            DailyReport2.runFiscalReport(true, true);

            return;
        }
        //</editor-fold>

        /****************************************************************************/
        // Drukowanie raportu miesięcznego / okresowego
        /****************************************************************************/
        //<editor-fold defaultstate="collapsed" desc="Raport okresowy">
        if (actionCommand.compareTo(SpecialButton2.SpecBtn_FiscalPeriod.toString()) == 0) {
            ApplicationContext.getMainWindow().printPeriodicReport();
            return;
        }
        //</editor-fold>

        /****************************************************************************/
        // Dodawanie wpłat i wypłat z kasy
        /****************************************************************************/
        /**
         * Dodawanie wpłat i wypłat z kasy fiskalnej
         */
        //<editor-fold defaultstate="collapsed" desc="Dodawanie wpłat zaliczek i wypłat z kasy">
        if (actionCommand.compareTo(SpecialButton2.SpecBtn_CashDrawer.toString()) == 0) {
            ApplicationContext.getMainWindow().showCashDrawerDialog();
            return;
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Rozpoczęcie paragonu">
        if (actionCommand.compareTo(SpecialButton2.SpecBtn_Rcp_Start.toString()) == 0) {
            // Start registers with false; the stop branch below passes true.
            ApplicationContext.getMainWindow().registerRcp(false);
            return;
        }
        if (actionCommand.compareTo(SpecialButton2.SpecBtn_Rcp_Stop.toString()) == 0) {
            ApplicationContext.getMainWindow().registerRcp(true);
            return;
        }
        //</editor-fold>
        
        //<editor-fold defaultstate="collapsed" desc="Administracja bazy">
        if (actionCommand.compareTo(SpecialButton2.SpecBtn_DatabaseReports.toString()) == 0) {
            // The reports window is created with this frame as its parent and shown as a tab of
            // it.
            WindowHandle h = ApplicationContext.getInstance().createDatabaseReportsWindow(frame);
            frame.showTab(h, true);
            return;
        }
        //</editor-fold>
        
        //posuw papieru
        //<editor-fold defaultstate="collapsed" desc="Posuw papieru">
        if (actionCommand.compareTo(SpecialButton2.SpecBtn_PaperFeed.toString()) == 0) {
            ApplicationContext.getMainWindow().feedPaper();
            return;
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Ponowny wydruk raportu zmianowego">
        if (actionCommand.compareTo(SpecialButton2.SpecBtn_ReprintShiftReport.toString()) == 0) {
            // A DataException from the reprint is logged as severe and shown through showError
            // with its message. Any other exception is not caught here.
            try {
                ApplicationContext.getMainWindow().reprintShiftReport();
            } catch (DataException f) {
                frame.getLogger().log(Level.SEVERE, "Nie udało się uruchomić przeglądarki Raportu zmianowego", f);
                 frame.showError(NonFoodMessages.getInstance().getString("TVECashierService.Nie_udalo_sie_uruchomic_ponownego_wydruku_raportu_zmianowego"), f.getMessage(), f);
            }
            return;
        }
        //</editor-fold>
        
        //<editor-fold defaultstate="collapsed" desc="Przegladarka WWW">
        if (actionCommand.compareTo(SpecialButton2.SpecBtn_WebBrowser.toString()) == 0) {
            // The browser size comes from settings; when none is set it falls back to the full
            // screen size.
            final Dimension displaySize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension defPsize = ApplicationContext.getSettings().getBrowserSize();
            if (defPsize == null){
                defPsize = displaySize;
            }
            
            try {
                String URL = "";
                String buttonTitle = "";
                // args[0] is the URL and args[1] the button title. Missing entries leave empty
                // strings, so a single argument gives a URL with no title.
                if (args.length > 0) {
                    URL = args[0];
                    if (args.length > 1) {
                        buttonTitle = args[1];
                    }
                }
                // A PosOperationException is rethrown as it is, so the outer catch for Exception
                // handles it like any other exception.
                try {            
                    BrowserWindow f = BrowserWindow.create(frame,
                            PosKeyDefinitions.keyBackground, PosKeyDefinitions.keyPressedBackground,
                            defPsize, URL,
                            "",
                            MainApplication.getCoreService().getSession().getName(),
                            MainApplication.getCoreService().getSession().getOperator().getCode(),
                            MainApplication.getWatchdog(),
                            ApplicationContext.getSettings().getBrowserConfig(),
                            buttonTitle);
                    // The detached setting chooses between a separate dialog and a tab in the
                    // frame.
                    if (ApplicationContext.getSettings().isBrowserDetached()){
                        frame.showTabDialog(f, true);
                    }else{
                        frame.showTab(f, true);
                    }
                }
                catch(PosOperationException z)
                {
                    throw z;
                }
            } catch (Exception f) {
                // Exceptions are logged with their stack trace and shown through showError with
                // the exception's message.
                frame.getLogger().log(Level.SEVERE, "Nie udało się uruchomić przeglądarki WWW", f);
                frame.showError(NonFoodMessages.getInstance().getString("TVECashierService.Nie_udalo_sie_uruchomic_przegladarki_WWW"), f.getMessage(), f);
            } catch (Throwable f){
                // Throwables that are not Exceptions, such as Errors, are logged and then get a
                // plain message about a required library instead of showError.
                frame.getLogger().log(Level.SEVERE, "Nie udało się uruchomić przeglądarki WWW", f);
                frame.showMessage(NonFoodMessages.getInstance().getString("TVECashierService.Nie_udalo_sie_uruchomic_przegladarki_WWW"), NonFoodMessages.getInstance().getString("TVECashierService.Do_uruchomienia_przegladarki_WWW_wymagana_jest_biblioteka_NativeSwing"));
            }
            return;
        }
        //</editor-fold>
        
        //<editor-fold defaultstate="collapsed" desc="Wlaczenie trybu samoobslugowego">
        if (actionCommand.compareTo(SpecialButton2.SpecBtn_TurnOnWorkModeSelfService.toString())==0)
        {
            // Turning the mode on when it is already on only shows a notice and returns.
            if (ApplicationContext.getSettings().isSelfServiceMode())
            {
                frame.showMessage("Tryb samoobsługowy jest już włączony",
                        "Tryb samoobsługowy jest już włączony.");
                return;
            }
            ApplicationContext.getMainWindow().turnOnSelfServiceMode(true);
            return;
        }
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Wylaczenie trybu samoobslugowego">
        if (actionCommand.compareTo(SpecialButton2.SpecBtn_TurnOffWorkModeSelfService.toString())==0)
        {
            // Turning the mode off when it is already off only shows a notice and returns.
            if (!ApplicationContext.getSettings().isSelfServiceMode())
            {
                frame.showMessage("Tryb samoobsługowy jest wyłączony",
                        "Tryb samoobsługowy jest wyłączony.");
                return;
            }
            ApplicationContext.getMainWindow().turnOffSelfServiceMode(true);
            return;
        }
        //</editor-fold>
    }
}
