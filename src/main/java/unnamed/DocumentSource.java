package unnamed;

/**
 * Supplies the company record for a shift store; when one is set, ShiftRepository returns its
 * company instead of loading the record in the background.
 */
public interface DocumentSource {

	Company getCompany() throws ShiftException;
}
