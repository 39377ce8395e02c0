package unnamed;

/**
 * Wraps a consent result and turns its count into a status text, which can be hidden.
 */
public class ApprovalResultView implements ConsentText2 {

	private CustomerRecord result = null;
	private boolean hideStatus = false;

	public ApprovalResultView(CustomerRecord result, boolean hideStatus) {
		this.result = result;
		this.hideStatus = hideStatus;
	}

	@Override
	public String getCode() {
		return result.getCode();
	}

	@Override
	public String getDescription() {
		return result.getDescription();
	}

	@Override
	public boolean isActive() {
		return result.isActive();
	}

	@Override
	public int getCount() {
		return result.getCount();
	}

	@Override
	public String getStatusText() {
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
	public String getLabel() {
		return result.getLabel();
	}

	@Override
	public String getName() {
		return result.getName();
	}

}
