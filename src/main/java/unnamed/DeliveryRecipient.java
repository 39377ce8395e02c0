package unnamed;

/**
 * Recipient settings of an issue document: whether the recipient is issued to in stages.
 */
public class DeliveryRecipient {
    private boolean issueStages = false;

    public boolean usesIssueStages() {
        return issueStages;
    }

    public void setIssueStages(boolean issueStages) {
        this.issueStages = issueStages;
    }
}
