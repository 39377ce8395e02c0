package pl.com.galnolix.pcpos7.application.main;

/**
 * Start of the petrol edition: the arguments as PcPos7GastroMainEntry takes them.
 */
public class PcPos7PetrolMainEntry {

    public static void main(String[] args) {
        PcPos7GastroMainEntry.start(args, ProgramEdition.PcPos7Petrol);
    }
}
