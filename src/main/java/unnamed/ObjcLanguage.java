/*
 * Sets up Objective-C language support, using the caller's charset for source text.
 */
package unnamed;

import java.nio.charset.Charset;

public class ObjcLanguage extends CharsetLanguageBase {

	public ObjcLanguage(Charset charset) {
		super(SourceLanguage.OBJC, charset);
	}
}
