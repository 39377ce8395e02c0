package unnamed;

import java.awt.event.ActionEvent;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Room save key of the receipt screen ("Zapis na pokój", the bill put on a hotel room): asks for
 * the room (the reservation's symbol in the hotel system's reservations file, HotelSystem
 * KajWareImport), keeps the reservation found (ReceiptXmlExporter.findRecord) on the receipt as
 * its RoomReservation fields, accepts it as the receipt WZ (Type 13: no fiscal print, the type the
 * hotel bills report lists under its reservation column, list 2013) and writes the saved bill's
 * lines for the hotel system (ReceiptXmlExporter.exportReceipt, HotelSystem KajWareExport).
 */
class ReceiptRoomSaveAction extends DocumentTypeSaveAction {

    ReceiptRoomSaveAction(GastroReceiptPanel screen) {
        super(screen, DocumentType6.WZ_PARAGONOWA);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String room = screen.askText(PosKeyDefinitions.receiptRoomSaveKey.getDescription(), "");
        if (room == null || room.length() == 0) {
            return;
        }
        Reservation reservation;
        try {
            reservation = ReceiptXmlExporter.findRecord(room);
        } catch (FileNotFoundException ex) {
            screen.dialogs.showError("", ex.getMessage(), ex);
            return;
        }
        if (reservation == null) {
            screen.dialogs.showWarning("", room + " - Nie znaleziono rezerwacji.");
            return;
        }
        Receipt5 bill = screen.receipt.getHeader();
        bill.setAdditionalNote(reservation.getReservationId());
        bill.setLabel(reservation.getName());
        bill.setNoteD(reservation.getDescription());
        bill.setDate2(reservation.getEndDate());
        ArrayList lots = new ArrayList();
        try {
            for (int i = 0; i < bill.getCount(); i++) {
                lots.add(bill.getLineItem(i));
            }
        } catch (ReceiptException2 ex) {
            clearRoom(bill);
            screen.dialogs.showError("", ex.getMessage(), ex);
            return;
        }
        if (screen.accept2(DocumentType6.WZ_PARAGONOWA, null)) {
            // the file is named after the saved bill's number (WZPAR<date>/<register>/<counter>: '/' is no file name's)
            ReceiptXmlExporter.exportReceipt(reservation, bill.getName().replace('/', '_'), lots, bill.getDate());
        } else {
            // the payment given up: the bill stays open without the room
            clearRoom(bill);
        }
    }

    /** Takes the room's reservation off the bill again. */
    private static void clearRoom(Receipt5 bill) {
        bill.setAdditionalNote(null);
        bill.setLabel(null);
        bill.setNoteD(null);
        bill.setDate2(null);
    }
}
