package unnamed;

/**
 * Wraps a consent result and turns its count into a status text, which can be hidden. The
 * record's code is the text version, its description the consent's name, its name the consent
 * text, its active flag the required flag and its label the date of the decision.
 */
public class ApprovalResultView implements ConsentText2 {

	private CustomerRecord result = null;
	private boolean hideStatus = false;

	public ApprovalResultView(CustomerRecord result, boolean hideStatus) {
		this.result = result;
		this.hideStatus = hideStatus;
	}

	@Override
	public String getVersion() {
		return result.getCode();
	}

	@Override
	public String getName() {
		return result.getDescription();
	}

	@Override
	public boolean isRequired() {
		return result.isActive();
	}

	@Override
	public int getStatusValue() {
		return result.getCount();
	}

	@Override
	public String getStatusName() {
		// When hidden, the status is empty whatever the count.
		if (hideStatus)
			return "";
		// 1 means accepted, 0 refused, -1 not asked; any other count gives an empty status.
		if (result.getCount() == 1)
			return "Akceptacja";
		else if (result.getCount() == 0)
			return "Odmowa";
		else if (result.getCount() == -1)
			return "Nie było";
		else
			return "";
	}

	@Override
	public String getData() {
		return result.getLabel();
	}

	@Override
	public String getText() {
		return result.getName();
	}

}
