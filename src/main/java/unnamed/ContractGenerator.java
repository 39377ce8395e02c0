package unnamed;

/**
 * Generates contract documents with progress reporting and exposes their paths.
 */
public interface ContractGenerator {

    String[] getContracts();

    void generate(ProgressLogger listener);

    boolean isRequired();
}
