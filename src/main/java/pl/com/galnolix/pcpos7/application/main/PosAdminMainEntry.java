package pl.com.galnolix.pcpos7.application.main;

/**
 * Start of the PosAdmin edition: the arguments as PcPos7GastroMainEntry takes them.
 */
public class PosAdminMainEntry {

    public static void main(String[] args) {
        PcPos7GastroMainEntry.start(args, ProgramEdition.PosAdmin);
    }
}
