/*
 * Selection window that lists the cash-register groups. buildItems reads the groups through a
 * service view and adds one SelectionItem for each row, made of the group id, its name, an enabled
 * flag that is the negation of IsDeleted, and a one-column display row holding the name. Each of
 * the two exception types is logged at SEVERE and shown to the user, each with its own message.
 * Items added before a failure stay in the list.
 */
package unnamed;

import java.util.logging.Level;

/** Okno wyboru grupy kas */
public class PosGroupSelectionWindow extends AbstractSelectionList {

    /** Zbuduj okno selekcji */
    public PosGroupSelectionWindow(PosWindow parent) {
        super(parent,
              ReportMessages.getInstance().getString("TVEPosGroupSelectionList.Wybor_grupy_kas"),
              new String[] { ReportMessages.getInstance().getString("TVEPosGroupSelectionList.Name") }
             );
    }

    /** Wczytaj grupy kas */
    @Override
    protected void buildItems() {
        // Kept outside the try block, so the service reference exists only within this method.
        DocumentService5 serviceHolder = null;
        try {
            serviceHolder = ServiceHolder.getService();

            // The view is read forward through next and getModel, with column values read by name.
            RefreshableView view = serviceHolder.getPosGroups();
             
            // The loop relies on next turning false once the view is used up; nothing here
            // moves the cursor.
            while(view.next()) {
                // The single display column, the name, matches the one column title passed to the
                // constructor.
                Object[] strings = new Object[1];
                strings[0] = view.getModel().getString("Name");

                // Deleted groups are still added, but with the flag set to false.
                items.add(new SelectionItem(this, view.getModel().getId("PosGroupId"),
                                                   view.getModel().getString("Name"),
                                                   !view.getModel().getBoolean("IsDeleted").booleanValue(),
                                                   strings));
            }


        } catch (DetailedException e) {
            // Failure while reading from the database: the error is logged with its cause and then
            // shown through the parent window.
            parent.getLogger().log( Level.SEVERE,
                                        ReportMessages.getInstance().getString("TVEPosGroupSelectionList.Blad_odczytu_grupy_kas_z_bazy_danych"),
                                        e
                                        );
            parent.showError( ReportMessages.getInstance().getString("TVEPosGroupSelectionList.Blad"),
                                        ReportMessages.getInstance().getString("TVEPosGroupSelectionList.Blad_odczytu_grupy_kas_z_bazy_danych"),
                                        e
                                        );
        }  catch (DataException e) {
            // Failure while building the window: the error is logged and shown with a different
            // message text.
            parent.getLogger().log( Level.SEVERE,
                                        ReportMessages.getInstance().getString("TVEPosGroupSelectionList.Blad_podczas_tworzenia_okna_wyboru_grup_kas"),
                                        e
                                        );
            parent.showError( ReportMessages.getInstance().getString("TVEPosGroupSelectionList.Blad"),
                                        ReportMessages.getInstance().getString("TVEPosGroupSelectionList.Blad_podczas_tworzenia_okna_wyboru_grup_kas"),
                                        e
                                        );

        }
    }
}
