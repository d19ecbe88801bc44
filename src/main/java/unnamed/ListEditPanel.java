package unnamed;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A colour scheme's choice of another scheme to take the values of: choosing
 * one shows its values in the scheme's widgets. It follows its model: after
 * a change of the settings it offers none again ({@link #loadSelection()}),
 * until {@link PrefsModel#unregisterPanel(ListEditPanel)}.
 */
class ListEditPanel extends JPanel implements ProgressCallback {

	/** The settings the scheme's values are taken from. */
	final PrefsModel model;
	private final JComboBox<String> schemes = new JComboBox<>();
	private boolean loading;

	/**
	 * @param panel  the appearance settings
	 * @param scheme the colour scheme the values are shown for
	 */
	ListEditPanel(AppearancePanel panel, int scheme) {
		super(new FlowLayout(FlowLayout.LEADING, 0, 0));
		model = panel.prefs;
		schemes.addItem("");
		for (int i = 0; i < PrefsModel.SCHEME_COUNT; i++) {
			if (i != scheme) {
				schemes.addItem(ColorUtils2.getLanguageName(i));
			}
		}
		schemes.getAccessibleContext().setAccessibleName("Take the values of");
		schemes.addActionListener(event -> {
			if (!loading && schemes.getSelectedIndex() > 0) {
				panel.setOption((String) schemes.getSelectedItem(), scheme);
				loadSelection();
			}
		});
		add(new JLabel("Take the values of: "));
		add(schemes);
		model.addProgressListener(this);
	}

	/** Offers no scheme. */
	public void loadSelection() {
		loading = true;
		schemes.setSelectedIndex(0);
		loading = false;
	}

	@Override
	public void begin() {
	}

	@Override
	public void handle(int kind, String first, String second) {
	}

	@Override
	public void end() {
		loadSelection();
	}
}
