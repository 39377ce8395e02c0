package unnamed;

class EdiExportListener implements Action2 {

    final InternalIssueEditor owner;

    EdiExportListener(InternalIssueEditor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame owner1) {
                        // Sends the document through EDI.
                        owner.exportToEdi();
    }
    
}
