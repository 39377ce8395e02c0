package unnamed;

class CommandHandler1016 implements CommandHandler {
    @Override
    public void execute(BaseMainAppFrame mainFrame) {
        // Passes the fixed document code 1016 to updateDocument.
        MiniMarketFunctions.updateDocument(mainFrame, 1016);
}
}
