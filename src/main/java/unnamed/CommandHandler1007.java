package unnamed;

class CommandHandler1007 implements CommandHandler {
    @Override
    public void execute(BaseMainAppFrame mainFrame) {
        // Passes the fixed document code 1007 to updateDocument.
        MiniMarketFunctions.updateDocument(mainFrame, 1007);
}
}
