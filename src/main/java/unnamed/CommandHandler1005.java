package unnamed;

class CommandHandler1005 implements CommandHandler {
    @Override
    public void execute(BaseMainAppFrame mainFrame) {
        // Passes the fixed document code 1005 to openCorrectedDocumentList.
        MiniMarketFunctions.openCorrectedDocumentList(mainFrame, 1005);
}
}
