/*
 * Configures VHDL language settings by passing its identifier to LanguageSettings.
 */
package unnamed;

public class VhdlLanguage extends LanguageSettings {

	public VhdlLanguage() {
		super(LanguageId.VHDL);
	}
}
