package unnamed;

/** The editor of the colour of a kind of text in a colour scheme of the appearance settings. */
class CustomSettingControl extends ActionWidget {

	/**
	 * @param panel   the appearance settings
	 * @param columns the width the scheme page gives its editors, in characters (a colour button has its own)
	 * @param unused  not known: the caller passes false
	 * @param scheme  the colour scheme
	 * @param name    the accessible name
	 */
	CustomSettingControl(AppearancePanel panel, int columns, boolean unused, int scheme, String name) {
		super(panel);
		getAccessibleContext().setAccessibleName(name);
	}
}
