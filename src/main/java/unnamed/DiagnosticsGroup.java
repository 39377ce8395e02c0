package unnamed;

import java.util.List;

/**
 * Dane diagnostyczne podatnika: NIP i jego sklepy (DiagnosticsSection).
 */
public class DiagnosticsGroup {
	private final String nip;
	private final List sections;

	public DiagnosticsGroup(String nip, List sections) {
		this.nip = nip;
		this.sections = sections;
	}

	public String getNip() {
		return nip;
	}

	public List getSections() {
		return sections;
	}
}
