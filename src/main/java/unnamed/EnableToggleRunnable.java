package unnamed;

    /**
     * Selects the selected-warehouses option of the stocktaking panel; queued by FunctionKeyHandler on key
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
            if (handler.keyHandler.panel.selectedWarehousesRadio.isEnabled()) {
            	handler.keyHandler.panel.selectedWarehousesRadio.setSelected(true);
            	handler.keyHandler.panel.assortmentsButton.setEnabled(false);
            	handler.keyHandler.panel.warehousesButton.setEnabled(true);
            }
        }
    }
