package unnamed;

class CommandHandler1007 implements CommandHandler {
    @Override
    public void execute(BaseMainAppFrame mainFrame) {
        // Passes the fixed document group 1007 to openCorrectedDocumentList.
        MiniMarketFunctions.openCorrectedDocumentList(mainFrame, 1007);
}
}
