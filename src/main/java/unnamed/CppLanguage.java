/*
 * Sets up C++ language support, using the caller's charset for source text.
 */
package unnamed;

import java.nio.charset.Charset;

public class CppLanguage extends CharsetLanguageBase {

	public CppLanguage(Charset charset) {
		super(SourceLanguage.CPP, charset);
	}
}
