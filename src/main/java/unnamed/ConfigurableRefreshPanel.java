package unnamed;

class ConfigurableRefreshPanel extends HistoryComboBox {
	
    final ArrayDialog owner; 

    ConfigurableRefreshPanel(ArrayDialog owner, boolean initialDocked, String description) {
        super (initialDocked, description);
        this.owner = owner;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        ArrayDialog.access$2400(owner, this);
    }

}
