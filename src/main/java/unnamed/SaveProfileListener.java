/*
 * Saves the operator permission profile edited in OperatorPermissionsEditor. It commits table
 * edits, then, for mini-market or net products, refuses to save when a price privilege allows
 * editing while the matching show privilege is unavailable. Otherwise it copies the status of each
 * row that has statuses into the session, logs the change and saves either the session or, in role
 * mode with several main items, each item matching the session role. Settings are saved next, the
 * session holder is reset outside role mode, and the dialog is closed even after a save error.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.paramconfig.ParamConfig;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MonitoringOperationTypes;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pcpos7.application.main.Receipt2;
import pl.com.galnolix.pcpos7.application.main.TableRegistry;

class SaveProfileListener implements ActionListener {

    final OperatorPermissionsEditor owner;

    SaveProfileListener(OperatorPermissionsEditor aThis) {
        this.owner = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Committing first makes any cell still being edited reach the rows before their statuses
        // are read.
        owner.permissionTable.commitEdits();

        if (MainApplication.isMiniMarketOrNetProduct()) {
            AvailabilityStatus showDelivery = null;
            AvailabilityStatus editDelivery = null;

            AvailabilityStatus showProductShift = null;
            AvailabilityStatus editProductShift = null;

            AvailabilityStatus showOrder = null;
            AvailabilityStatus editOrder = null;

            AvailabilityStatus showWydanie = null;
            AvailabilityStatus editWydanie = null;

            AvailabilityStatus showPackage = null;
            AvailabilityStatus editPackage = null;

            // Picks out the status of each of the ten price privileges; rows without statuses are
            // skipped, and if a type appears twice the last row wins.
            for (int i = 0; i < owner.rows.size(); i++) {
                if (owner.rows.get(i).getStatuses() != null) {

                    if (owner.rows.get(i).getType() == PrivilegeController.showPriceFieldsOnExternalDelivery) {
                        showDelivery = owner.rows.get(i).getStatus();
                    } else if (owner.rows.get(i).getType() == PrivilegeController.editPriceFieldsOnExternalDelivery) {
                        editDelivery = owner.rows.get(i).getStatus();
                    } else if (owner.rows.get(i).getType() == PrivilegeController.showPriceFieldProductShiftDocument) {
                        showProductShift = owner.rows.get(i).getStatus();
                    } else if (owner.rows.get(i).getType() == PrivilegeController.editPriceFieldProductShiftDocument) {
                        editProductShift = owner.rows.get(i).getStatus();
                    } else if (owner.rows.get(i).getType() == PrivilegeController.showPriceFieldZamowienieZewnetrzne) {
                        showOrder = owner.rows.get(i).getStatus();
                    } else if (owner.rows.get(i).getType()== PrivilegeController.editPriceFieldZamowienieZewnetrzne) {
                        editOrder = owner.rows.get(i).getStatus();
                    } else if (owner.rows.get(i).getType() == PrivilegeController.showPriceFieldWydanieZewnetrzne) {
                        showWydanie = owner.rows.get(i).getStatus();
                    } else if (owner.rows.get(i).getType() == PrivilegeController.editPriceFieldWydanieZewnetrzne) {
                        editWydanie = owner.rows.get(i).getStatus();
                    } else if (owner.rows.get(i).getType() == PrivilegeController.showPriceFieldPackageRotation) {
                        showPackage = owner.rows.get(i).getStatus();
                    } else if (owner.rows.get(i).getType() == PrivilegeController.editPriceFieldPackageRotation) {
                        editPackage = owner.rows.get(i).getStatus();
                    }
                }

            }

            // The pair check runs only when both delivery statuses were found; a pair missing
            // either status never matches, since null equals no status. For example, showOrder
            // UNAAVAILABLEE with editOrder AVAILABLE shows the message and returns.
            if (editDelivery != null && showDelivery != null) {
                if ((showDelivery == AvailabilityStatus.UNAAVAILABLEE && editDelivery == AvailabilityStatus.AVAILABLE) || (showProductShift == AvailabilityStatus.UNAAVAILABLEE && editProductShift == AvailabilityStatus.AVAILABLE) || (showOrder == AvailabilityStatus.UNAAVAILABLEE && editOrder == AvailabilityStatus.AVAILABLE) || (showWydanie == AvailabilityStatus.UNAAVAILABLEE && editWydanie == AvailabilityStatus.AVAILABLE) || (showPackage == AvailabilityStatus.UNAAVAILABLEE && editPackage == AvailabilityStatus.AVAILABLE)) {

                    owner.parentContext.showInfo(MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Uprawnienia_profilu_nie_sa_prawidlowo_ustawione"), MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Uprawnienie") + " '" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_edytowac_pola_cenowe_na_dokumencie") + "' " + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wymaga_wlaczenia_uprawnienia") + " '" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_pokazac_pola_cenowe_na_dokumencie") + "'.");
                    // Returning here saves nothing and leaves the dialog open so the user can
                    // correct the statuses.
                    return;
                }
            }
        }

        owner.settingsTable.refresh();
        // Writes each row's status into the session; rows with null statuses are left as the
        // session has them.
        for (int i = 0; i < owner.rows.size(); i++) {
            if (owner.rows.get(i).getStatuses() != null) {
                // Ustawianie uprawnienia wg implementacji definicji
                owner.session.setAvailability(owner.rows.get(i).getType(), owner.rows.get(i).getStatus());
            }
        }

        // An audit record with the session identifier and title is added only when a user context
        // exists.
        if (owner.userContext != null) {
            owner.userContext.addSubjectRecord(ModuleRegistry.undefinedModule, owner.session.getIdentifier(), TableRegistry.operatorProfileTable, MonitoringOperationTypes.editOperatorProfile, owner.session.getTitle());
        }

        try {
            if (owner.roleMode) {
                Receipt2[] items = ParamConfig.getMainItems();
                // With more than one item, each one whose role matches the session role gets the
                // profile and privileges and is saved; otherwise the session itself is saved.
                if (items != null && items.length > 1) {
                    // Sprawdzenie czy uzytkownik ma jakis profil zapisany w liscie roli

                    for (int i = 0; i < items.length; i++) {
                        Receipt2 item = items[i];

                        // Only items whose role matches the session role receive the profile; if
                        // none match, nothing is saved in this branch.
                        if (item.getRole().matches(owner.session.getRole())) {
                            item.setTitle(owner.session.getTitle());

                            // Zapis lokalny do listy
                            for (int m = 0; m < owner.rows.size(); m++) {
                                if (owner.rows.get(m).getStatuses() != null) {
                                    item.setAvailability(owner.rows.get(m).getType(), owner.rows.get(m).getStatus());
                                }
                            }
                            // Each matching item is saved separately after its title and
                            // privileges are copied.
                            item.save();

                        }
                    }

                } else // w przeciwnym wypadku po prostu zapisz parametry
                {
                    owner.session.save();
                }
            } else {
                owner.session.save();
            }
            // Runs only after the profile save succeeded; an exception above skips it.
            owner.saveSettings();

            if (!owner.roleMode) {
                // The session holder is reset only outside role mode.
                MainApplication.getSessionHolder().reset();
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            owner.parentContext.showInfo(MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Blad_podczas_zapisu_profilu_do_bazy"), e1.getMessage());
        }

        // Zamknij okno
        if (owner.dialog != null) {
            // Closes the dialog whatever the save outcome, then drops the reference and closes the
            // editor.
            owner.dialog.close();
        }
        owner.dialog = null;

        owner.close();
    }

}
