package unnamed;

/**
 * The stations (POS) registered in the local database, read through the database controller.
 */
public class PosRegistry {

    private final PosDocumentService backend;

    public PosRegistry(PosDocumentService backend) {
        this.backend = backend;
    }

    /**
     * Stations with their groups (posid, number, name, posGroupName, isactive, Type), as
     * ShiftRepository.getPosList reads them.
     */
    public RefreshableView getPositions() throws DetailedException {
        return backend.getAllRecords();
    }
}
