/*
 * Combo box whose updateUI has the owning dialog attach its editor key listener; owner is assigned
 * before super(...) so it is already set if the superclass constructor calls updateUI.
 */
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
        owner.addEditorKeyListener(this);
    }

}
