/*
 * Sets up C language support, using the caller's charset for source text.
 */
package unnamed;

import java.nio.charset.Charset;

public class CLanguage extends CharsetLanguageBase {

	public CLanguage(Charset charset) {
		super(SourceLanguage.C, charset);
	}
}
