package unnamed;

    /**
     * Switches the stocktaking panel to its second input mode; queued by FunctionKeyHandler on key
     * release.
     */
    class EnableToggleRunnable implements Runnable {
        final FunctionKeyHandler handler;
        EnableToggleRunnable(FunctionKeyHandler handler) {
            this.handler = handler;
        }
        @Override
        public void run() {
            // tylko gdy przełącznik jest aktywny
            if (handler.keyHandler.panel.modeToggle.isEnabled()) {
            	handler.keyHandler.panel.modeToggle.setSelected(true);
            	handler.keyHandler.panel.primaryInput.setEnabled(false);
            	handler.keyHandler.panel.secondaryInput.setEnabled(true);
            }
        }
    }
