package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

/**
 * Service-session tab holding the special buttons; it only fills a panel handed in through
 * addListener and has no window of its own.
 */
class ServiceSessionPanel implements WindowHandle {

    PosWindow frame = null;
    /**
     * Stays false unless the constructor grants configuration, so no right-click menu is created.
     */
    private boolean enabled; // czy dostępna jest konfiguracja zakładki (menu kontekstowe)
    PanelView container = null;
    /**
     * Pixels added to both width and height of the vertical scroll bar, making it wide enough to
     * drag by finger.
     */
    private Integer scrollBarExtra = 50;
    private Dimension buttonSize = new Dimension(160, 100);
    private SessionKeyFilter keyFilter = new SessionKeyFilter(this);
    ButtonPanel4 buttonPanel = null;
    private Operator2 operator = null;

    /**
     * Tworzy nowy obiekt klasy ServiceSessionPanel
     *
     * @param frame okno
     * @param operator operator
     */
    public ServiceSessionPanel(PosWindow frame, Operator2 operator) {

        this.frame = frame;
        this.operator = operator;

        // konfiguracja zakładki jest dostępna poza trybem logowania kasjerów
        // albo gdy uprawnienie do konfiguracji nie jest niedostępne
        if (!(MainApplication.getSessionManager().isHideUnavailableButtons() && ApplicationContext.getMainWindow().
                getAvailability(PrivilegeController.configurationButtonOnPanel) == AvailabilityStatus.UNAAVAILABLEE)) {

            // Set unless cashier login mode is on and the configuration privilege reports
            // unavailable.
            enabled = true;
        }
    }

    @Override
    public void setModal(boolean modalFlag) {

        // Shows the panel received in addListener once, then drops the reference; later calls do
        // nothing until addListener runs again.
        if (this.container != null) {

            container.close();
        }

        container = null;
    }

    @Override
    public void close() {

        MainApplication.getKeypad().reset();
    }

    @Override
    public void addListener(PanelView p) {

        // pobieramy przyciski specjalne zdefiniowane w ustawieniach
        HierarchyNodeC buttons[] = ApplicationContext.getSettings().getServiceButtons();

        // jeśli żaden przycisk nie jest zdefiniowany to zdefiniujmy formatkę domyślną
        // co oznacza, że ustawiamy domyślne przyciski
        if (buttons.length == 0) {

            // An empty settings list is replaced by four defaults and written back, so the next
            // call reads them from settings.
            buttons = new HierarchyNodeC[4];
            buttons[0] = new SpecialButton(SpecialButton2.SpecBtn_FiscalDaily, NonFoodMessages.getInstance().getString("TVECashierService.Raport_dobowy"));
            buttons[1] = new SpecialButton(SpecialButton2.SpecBtn_FiscalPeriod, NonFoodMessages.getInstance().getString("TVECashierService.Raport_okresowy"));
            buttons[2] = new SpecialButton(SpecialButton2.SpecBtn_CashDrawer, NonFoodMessages.getInstance().getString("TVECashierService.Szuflada"));
            buttons[3] = new SpecialButton(SpecialButton2.SpecBtn_LockSession, NonFoodMessages.getInstance().getString("TVECashierService.Wyloguj"));

            ApplicationContext.getSettings().setServiceButtons(buttons);
        }

        // pobieramy rozmiar przycisków i tworzymy panel
        buttonSize = ApplicationContext.getSettings().getServiceButtonSize();

        PopupTriggerListener l = null;

        // jeśli konfiguracja jest dostępna to
        if (enabled) {

            // tworzymy adaptera obsługującego prawy przycisk myszy (menu kontekstowe)
            l = new PopupTriggerListener(this, new ServicePopupMenu(this));
        }

        // l is null when configuration is disabled, so neither the buttons nor the panel get a
        // popup listener.
        buttonPanel = SessionTabFactory.create(buttons, keyFilter, buttonSize, frame, l);
        buttonPanel.addMouseListener(l);

        // dodajemy przyciski specjalne
        JScrollPane pane = new JScrollPane(buttonPanel);
        pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Example: a 17 pixel wide bar becomes 67 wide with the extra of 50.
        Dimension currentSize = pane.getVerticalScrollBar().getPreferredSize();
        pane.getVerticalScrollBar().setPreferredSize(new Dimension(currentSize.width + scrollBarExtra, currentSize.height + scrollBarExtra));
        p.getContainer().add(pane);
        // The operator passed to the constructor names the tab; a null operator fails here
        // after the pane is already added.
        p.setTitle(operator.getDisplayName());

        // Remembered so setModal can show it and showConfigDialog can revalidate it.
        container = p;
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
        return null;
    }

    @Override
    public void setResizable2(boolean b) {
    }

    @Override
    public void refresh() {

        // rejestrujemy filtr skrotów klawiaturowych
        MainApplication.getKeypad().setDispatcher(keyFilter);
        // Registering the filter and reloading the printer host happen on every refresh.
        MainApplication.getPrinterHost().clearBuffer();
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public Component getComponent2() {
        return null;
    }

    /**
     * Static so the popup action can run it with the owner's fields; container and buttonPanel
     * must already be set by addListener.
     */
    static void showConfigDialog(PanelView container, PosWindow frame, ButtonPanel4 buttonPanel) {

        // badamy uprawnienia operatora
        if (!ApplicationContext.getMainWindow().
                checkPrivilege(PrivilegeController.configurationButtonOnPanel, "")) {

            // Without the configuration privilege the editor never opens and settings stay
            // unchanged.
            return;
        }

        // pobieramy z ustawień aktualne przyciski i tworzymy listę
        ArrayList buttons = new ArrayList();
        HierarchyNodeC tmp[] = ApplicationContext.getSettings().getServiceButtons();

        for (int i = 0; i < tmp.length; i++) {

            buttons.add(tmp[i]);
        }

        // The editor gets two lists: the main menu buttons to choose from, then the current tab
        // buttons it edits in place.
        ArrayList list = new ArrayList();
        list.add(ButtonListFactory.getMainMenuButtons());
        list.add(buttons);
        PanelEditor panelEditor = new PanelEditor(frame, list, "Zakładka sesji serwisowej kasjera", true);
        // The second argument is passed as true; saved state is read right after this call
        // returns.
        frame.showTabDialog(panelEditor, true);

        // jeśli w edytorze był wykonany zapis zmian to je tak uaktualniamy
        if (panelEditor.isSaved()) {

            // savedButtons zawiera wszystkie przyciski specjalne
            HierarchyNodeC[] savedButtons =
                    (HierarchyNodeC[]) buttons.toArray(new HierarchyNodeC[buttons.size()]);

            // The edited list is written to settings first, then the panel is rebuilt from the
            // same array so both match.
            ApplicationContext.getSettings().setServiceButtons(savedButtons);
            ((ServiceButtonPanel) buttonPanel).rebuild(savedButtons);
            ((ServiceButtonPanel) buttonPanel).repaint();
            ((ServiceButtonPanel) buttonPanel).revalidate();
            // The outer container is validated as well, so the scroll pane picks up a changed
            // button count.
            container.getContainer().validate();
            container.getContainer().repaint();
        }
    }
}
