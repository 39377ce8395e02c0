package unnamed;

class CommandHandler1001 implements CommandHandler {
    @Override
    public void execute(BaseMainAppFrame mainFrame) {
        // Passes the fixed document code 1001 to updateDocument.
        MiniMarketFunctions.updateDocument(mainFrame, 1001);
}
}
