package pl.com.galnolix.pcpos7.application.main;

/**
 * Start of the mini-market edition: the arguments as PcPos7GastroMainEntry takes them.
 */
public class PcPos7MiniMarketMainEntry {

    public static void main(String[] args) {
        PcPos7GastroMainEntry.start(args, ProgramEdition.MiniMarket);
    }
}
