package unnamed;

import javax.swing.JPasswordField;

/** The editor of a secret text setting: its characters are not shown. */
class PasswordWidget extends TextWidget {

	/**
	 * @param columns the width, in characters
	 * @param name    the accessible name
	 */
	PasswordWidget(int columns, String name) {
		super(new JPasswordField(columns), name);
	}
}
