package unnamed;

import java.nio.charset.Charset;

/**
 * The lexer of C, C++ and Objective-C ({@link CLanguage}, {@link CppLanguage},
 * {@link ObjcLanguage}), with the token codes of {@link LanguageSettings}.
 */
public class CharsetLanguageBase extends LanguageSettings {

	private static final String C_WORDS = "auto break case char const continue default do double else enum extern"
			+ " float for goto if inline int long register restrict return short signed sizeof static struct switch"
			+ " typedef union unsigned void volatile while";
	private static final String CPP_WORDS = " bool catch class const_cast constexpr decltype delete dynamic_cast"
			+ " explicit false friend mutable namespace new noexcept nullptr operator override private protected public"
			+ " reinterpret_cast static_cast template this throw true try typeid typename using virtual";
	private static final String OBJC_WORDS = " id self super nil Nil YES NO BOOL SEL";

	/**
	 * @param language the language
	 * @param charset the charset of the source files, null for the default one;
	 *        the lexer reads decoded text, so it does not need it
	 */
	public CharsetLanguageBase(SourceLanguage language, Charset charset) {
		super(C_WORDS + (language == SourceLanguage.CPP ? CPP_WORDS : language == SourceLanguage.OBJC ? OBJC_WORDS : ""), true);
	}
}
