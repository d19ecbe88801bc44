/*
 * Configures Ada language settings by passing its identifier to LanguageSettings.
 */
package unnamed;

public class AdaLanguage extends LanguageSettings {

	public AdaLanguage() {
		super(LanguageId.ADA);
	}
}
