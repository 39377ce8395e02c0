package unnamed;

class CommandHandler1016 implements CommandHandler {
    @Override
    public void execute(BaseMainAppFrame mainFrame) {
        // Opens the updated documents of the fixed group code 1016.
        MiniMarketFunctions.openCorrectedDocumentList(mainFrame, 1016);
}
}
