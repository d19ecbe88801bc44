package unnamed;

class ConfigurableRefreshPanel extends HistoryComboBox {
	
    final ArrayDialog owner; 

    ConfigurableRefreshPanel(ArrayDialog owner, boolean initialDocked, String description) {
        this.owner = owner;
        super (initialDocked, description);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        ArrayDialog.access$2400(owner, this);
    }

}
