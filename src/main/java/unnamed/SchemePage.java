package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The page of one colour scheme in the appearance settings: the colour and
 * style of each kind of text and the scheme's other settings, and the choice
 * of a scheme to take the values of.
 */
class SchemePage extends JPanel {

	/**
	 * @param panel  the appearance settings
	 * @param scheme the colour scheme
	 */
	SchemePage(AppearancePanel panel, int scheme) {
		super(new BorderLayout());
		FormPanel page = new FormPanel();
		panel.subPanels[scheme] = new ListEditPanel(panel, scheme);
		page.add(panel.subPanels[scheme], 0x8000 | 0x200 | 0x80 | 1);
		page.add(panel.buildBoardPanel(scheme), 11);
		page.add(panel.buildFormPanel(scheme), 11);
		page.add(panel.buildTablePanel(scheme), 11);
		page.add(panel.buildSlotPanel(scheme), 11);
		if (panel.prefs.showsEffectOptions()) {
			FormPanel font = new FormPanel();
			panel.addBoardControl(52, scheme);
			font.addLabel(PrefsModel.gridItems[52].name, 0x4000);
			font.add(panel.boardControls[scheme][52].getEditor(), 0x8a);
			font.add(panel.boardControls[scheme][52], 0x81);
			font.finishLayout();
			page.add(font, 11);
		}
		page.add(new JPanel(false), 1439);
		page.finishLayout();
		JScrollPane scroll = new JScrollPane(page);
		scroll.setBorder(null);
		add(scroll);
	}
}
