package unnamed;

class CommandHandler1001 implements CommandHandler {
    @Override
    public void execute(BaseMainAppFrame mainFrame) {
        // Passes the fixed document group 1001 to openCorrectedDocumentList.
        MiniMarketFunctions.openCorrectedDocumentList(mainFrame, 1001);
}
}
