/*
 * Expands `%`-placeholders in command and path text into concrete values, using per-instance
 * context (files, source name, boot/class/library paths, a non-default charset name, settings)
 * captured by the constructor. `expandInternal` scans for `%`, accepts an optional `<name>` form,
 * and in eval mode runs a stack of condition states. It strips modifier prefixes and then asks the
 * first matching entry of the static `rules` table to resolve the value into a `BuildState`.
 * Static helpers build path-separated jar lists from fixed directories and lazily read an install
 * directory from the Windows registry.
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Stack;

import solsavo.tool.ToolUtil;

public class PathExpander {
	static String platformValue;

	/**
	 * Matched in array order and the first hit wins, so in the unbracketed form a key that is a
	 * prefix of a later key shadows it. The bracketed form also requires an exact length match.
	 */
	private static PathRule[] rules;

	private static final int FLAG_1 = 1;
	private static final int FLAG_2 = 2;
	private static final int FLAG_4 = 4;
	private static final int FLAG_8 = 8;
	private static final int FLAG_16 = 16;

	/**
	 * Reset to empty at the end of the static initializer. `setCustomPath` only ever replaces it
	 * with a non-null value.
	 */
	static String customPath;
	/**
	 * Null means not yet looked up. Empty means the lookup ran but found nothing, so it is not
	 * repeated.
	 */
	private static String installDir;
	FileNameParts firstFile;
	FileNameParts secondFile;
	/**
	 * Taken from the settings root when settings are given, otherwise the same object as
	 * `secondFile`.
	 */
	FileNameParts rootFile;
	String sourceName;
	String bootPath;
	String classPath;
	String libPath;
	String fifthText;
	SourceFile settings;
	/**
	 * Null when the charset passed in is the platform default.
	 */
	String charsetName;

	String extraText;

	private static final String[] strings;

	/**
	 * `charset` must be non-null because `equals` is called on it.
	 */
	public PathExpander(FileNameParts firstFile, FileNameParts secondFile, String firstText, String secondText,
						String thirdText, String fourthText, String fifthText, Charset charset, SourceFile setting,
						String extraText) {
		this.firstFile = firstFile;
		this.secondFile = secondFile;
		if (setting != null)
			this.rootFile = new FileNameParts(setting.getRoot().getAbsolutePath(), null, null);
		else
			this.rootFile = this.secondFile;
		this.sourceName = firstText;
		this.bootPath = secondText;
		this.classPath = thirdText;
		this.libPath = fourthText;
		this.fifthText = fifthText;
		if (!charset.equals(Charset.defaultCharset()))
			this.charsetName = charset.name();
		this.settings = setting;
		this.extraText = extraText;
	}

	/**
	 * A null argument is ignored and the previous path kept.
	 */
	public static void setCustomPath(String path) {
		if (path != null)
			customPath = path;
	}

	/**
	 * When the directory has at least one entry, appends the directory itself and then each child
	 * whose name ends with the table suffix (ignoring case), each followed by the path separator.
	 * A missing, empty or unlistable directory adds nothing, not even itself. The caller strips
	 * the final separator.
	 */
	private static void appendJarPaths(File file, StringBuilder sb) {
		if (file.exists() && file.isDirectory()) {
			File[] listFiles = file.listFiles();
			if (listFiles != null && listFiles.length != 0) {
				sb.append(file.getAbsolutePath()).append(File.pathSeparator);
				for (File child : listFiles) {
					if (StringUtils.endsWithIgnoreCase(child.getName(), strings[41])) {
						sb.append(child.getAbsolutePath()).append(File.pathSeparator);
					}
				}
			}
		}
	}

	/**
	 * Collects up to six locations in a fixed order; the first four are skipped when their base
	 * directory is null. On Unix, a directory `A` holding `a.jar` yields `A:A/a.jar:`, which is
	 * trimmed to `A:A/a.jar`.
	 */
	static String buildClassPath() {
		StringBuilder sb = new StringBuilder();
		File rootDir = AppDirectories.getRootDir();
		if (rootDir != null)
			appendJarPaths(new File(new File(rootDir, strings[12]), strings[25]), sb);

		File selectedDir = AppDirectories.getSelectedDir();
		if (selectedDir != null)
			appendJarPaths(new File(selectedDir, strings[36]), sb);

		File customDir = ProjectDirs.getCustomDir();
		if (customDir != null)
			appendJarPaths(new File(new File(customDir, strings[36]), strings[87]), sb);

		File parentFile = ProjectDirs.getRootDir().getParentFile();
		if (parentFile != null)
			appendJarPaths(new File(new File(parentFile, strings[47]), strings[36]), sb);

		File rootDir2 = ProjectDirs.getRootDir();
		appendJarPaths(new File(new File(new File(rootDir2, strings[10]), strings[36]), strings[20]), sb);
		appendJarPaths(new File(new File(rootDir2, strings[10]), strings[36]), sb);

		// drop the trailing path separator
		int length = sb.length();
		if (length > 0)
			sb.setLength(length - 1);

		return sb.toString();
	}

	/**
	 * Same scheme as `buildClassPath` but for the bin directory only. Returns an empty string when
	 * that directory holds nothing.
	 */
	static String buildLibraryPath() {
		StringBuilder sb = new StringBuilder();
		appendJarPaths(ProjectDirs.getBinDir(), sb);

		int length = sb.length();
		if (length > 0)
			sb.setLength(length - 1);

		return sb.toString();
	}

	static String getInstallDir() {
		if (installDir == null)
			initInstallDir();

		return installDir;
	}

	/**
	 * With `resolve` false the name is returned unchanged. Otherwise the tool utility's result
	 * gets a trailing separator for directories unless it is empty or already has one, so on
	 * Windows `C:\x` becomes `C:\x\`.
	 */
	static String resolveSensibleName(boolean resolve, String name, File file, boolean dir) {
		if (!resolve) {
			return name;
		}
		String filename = ToolUtil.getSensibleFilename(name, file, dir);
		if (dir && filename.length() > 0 && !filename.endsWith(File.separator)) {
			filename = filename + File.separator;
		}
		return filename;
	}

	private static void initInstallDir() {
		// Set before any lookup so that non-Windows platforms, malformed values and native
		// failures all leave an empty result that is not retried.
		installDir = "";
		if (!Platform.isWindows())
			return;

		try {
			// the registry value holds a quoted executable path; keep its directory
			String registryValue = nativ.Registry.readString(nativ.RegistryRoot.HKEY_CLASSES_ROOT,
					strings[52], "");
			int indexOf = registryValue.indexOf('\"');
			if (indexOf < 0)
				return;

			int indexOf2 = registryValue.indexOf('\"', indexOf + 1);
			if (indexOf2 < 0)
				return;

			// Text between the first two quotes. For `"C:\Tools\app.exe" "%1"` this is
			// `C:\Tools\app.exe`, which the next steps cut to `C:\Tools`.
			String substring = registryValue.substring(indexOf + 1, indexOf2);
			int lastIndexOf = substring.lastIndexOf('\\');
			if (lastIndexOf < 0)
				return;

			installDir = substring.substring(0, lastIndexOf);
			return;

		} catch (nativ.NativeException ignored) {
			return;
		}
	}

	/**
	 * Validate-only mode builds no output: the returned state carries only an error when one is
	 * found. A value is set only when the text contains no `%` at all.
	 */
	public BuildState expandStrict(String text) {
		return expandInternal(text, true, false, null, null, null, null);
	}

	/**
	 * Enables the condition stack so bracketed condition keywords are honoured.
	 */
	public BuildState expandEval(String text) {
		return expandInternal(text, false, true, null, null, null, null);
	}

	public BuildState expand(String text) {
		return expandInternal(text, false, false, null, null, null, null);
	}

	public BuildState expandWithContext(String text, File file, String firstArg, String secondArg, File extraFile) {
		return expandInternal(text, false, false, file, firstArg, secondArg, extraFile);
	}

	/**
	 * Returns null when the key is not a condition keyword, an empty string when handled, or an
	 * error message when a continuing or closing keyword finds no open block. Each keyword has two
	 * accepted spellings. Opening pushes EVAL when the enclosing level is active (empty or TRUE),
	 * else DONE, so blocks nested in an inactive branch never evaluate.
	 */
	private String evaluateCondition(String key, Stack<Condition> conditionStack) {
		if (key.equals(strings[64]) || key.equals(strings[62])) {
			conditionStack.push(conditionStack.empty() || conditionStack.peek() == Condition.TRUE ? Condition.EVAL : Condition.DONE);
			return "";
		}
		if (key.equals(strings[8]) || key.equals(strings[91])) {
			if (conditionStack.empty())
				return strings[99];

			// After a branch that was taken or already finished, every later branch is DONE.
			// Otherwise the next placeholder is evaluated as a new test.
			Condition top = conditionStack.pop();
			if (top == Condition.TRUE || top == Condition.DONE)
				conditionStack.push(Condition.DONE);
			else
				conditionStack.push(Condition.EVAL);

			return "";

		} else if (key.equals(strings[34]) || key.equals(strings[77])) {
			if (conditionStack.empty()) {
				return strings[22];
			}
			// Makes the final branch active only when no earlier branch was taken.
			Condition top = conditionStack.pop();
			if (top == Condition.TRUE || top == Condition.DONE)
				conditionStack.push(Condition.DONE);
			else
				conditionStack.push(Condition.TRUE);

			return "";

		} else if (key.equals(strings[100]) || key.equals(strings[86])) {
			if (conditionStack.empty())
				return strings[57];

			conditionStack.pop();
			return "";
		}
		return null;
	}

	/**
	 * `validateOnly` suppresses the output builder, `conditional` creates the condition stack, and
	 * the `File` and string arguments are handed unchanged to each rule's resolution.
	 */
	private BuildState expandInternal(String text, boolean validateOnly, boolean conditional, File file,
										String firstArg, String secondArg, File extraFile) {
		BuildState state = new BuildState(null);
		// Text without `%` is returned verbatim, even in validate mode.
		if (text.indexOf('%') == -1) {
			BuildState.setValue(state, text);
			return state;
		}
		StringBuilder sb = null;
		if (!validateOnly) {
			sb = new StringBuilder();
		}
		int position = 0;
		// set when an expanded directory already ends in a separator, so the next one is skipped
		boolean skipSeparator = false;
		Stack<Condition> stack = null;
		if (conditional)
			stack = new Stack<>();

		int indexOf;
		while ((indexOf = text.indexOf('%', position)) != -1) {
			if (skipSeparator && indexOf > position) {
				if (text.charAt(position) == File.separatorChar)
					position++;
				skipSeparator = false;
			}
			// Literal text is copied only when no condition is active or the innermost one is
			// TRUE.
			if (sb != null && (stack == null || stack.isEmpty() || stack.peek() == Condition.TRUE)) {
				sb.append(text, position, indexOf);
			}
			// A lone trailing `%` stops the scan; the final append copies it literally.
			if (indexOf >= text.length() - 1) {
				position = indexOf;
				break;
			}
			boolean bracketed = false;
			int nameLength = -1;
			int closeIndex = 0;
			// For `%<abc>` starting at 0, `indexOf` moves to 1, `closeIndex` is 5 and `nameLength`
			// is 3. With no closing `>`, scanning stops and the rest is copied literally.
			if (text.charAt(indexOf + 1) == '<') {
				bracketed = true;
				indexOf++;
				closeIndex = text.indexOf('>', indexOf + 1);
				if (closeIndex == -1) {
					position = indexOf;
					break;
				}
				nameLength = (closeIndex - indexOf) - 1;
			}
			if (bracketed && stack != null) {
				String conditionResult = evaluateCondition(text.substring(indexOf + 1, indexOf + 1 + nameLength),
						stack);
				if (conditionResult != null) {
					if (conditionResult.equals("")) {
						// Resumes just past `>`. With `indexOf` 1 and `nameLength` 3 this gives 6.
						position = indexOf + nameLength + 2;
						continue;
					}
					BuildState.setError(state, conditionResult);
					return state;
				}
			}
			boolean evaluating = false;
			if (stack != null) {
				if (!stack.empty()) {
					Condition top = stack.peek();
					// Inside an inactive branch only the `%` is consumed; the following characters
					// are not copied because the top is not TRUE.
					if (top == Condition.FALSE || top == Condition.DONE) {
						position = indexOf + 1;
						continue;
					}
					if (top == Condition.EVAL) {
						evaluating = true;
					}
				}
				if (!evaluating && sb != null) {
					sb.append("");
					if (bracketed)
						sb.append("");

					position = indexOf + 1;
					continue;
				}
			}
			// Modifier prefixes are tested once each, in this fixed order, each consuming 4 or 5
			// characters. In the bracketed form they also shrink `nameLength`, so the key length
			// comparison stays exact.
			boolean hasFilePrefix = false;
			boolean hasLongFilePrefix = false;
			if (text.regionMatches(indexOf + 1, strings[92], 0, 4)
					|| text.regionMatches(indexOf + 1, strings[32], 0, 4)) {
				hasFilePrefix = true;
				indexOf += 4;
				if (bracketed)
					nameLength -= 4;
			}

			if (text.regionMatches(indexOf + 1, strings[55], 0, 5)
					|| text.regionMatches(indexOf + 1, strings[67], 0, 5)) {
				// The longer prefix also sets the shorter prefix's flag, so `extraFile` is passed
				// in either case.
				hasFilePrefix = true;
				hasLongFilePrefix = true;
				indexOf += 5;
				if (bracketed)
					nameLength -= 5;
			}

			boolean hasThirdPrefix = false;
			if (text.regionMatches(indexOf + 1, strings[93], 0, 4)
					|| text.regionMatches(indexOf + 1, strings[44], 0, 4)) {
				hasThirdPrefix = true;
				indexOf += 4;
				if (bracketed)
					nameLength -= 4;
			}

			boolean hasFourthPrefix = false;
			if (text.regionMatches(indexOf + 1, strings[4], 0, 5)
					|| text.regionMatches(indexOf + 1, strings[42], 0, 5)) {
				hasFourthPrefix = true;
				indexOf += 5;
				if (bracketed)
					nameLength -= 5;
			}

			boolean hasFifthPrefix = false;
			if (text.regionMatches(indexOf + 1, strings[63], 0, 5)
					|| text.regionMatches(indexOf + 1, strings[48], 0, 5)) {
				hasFifthPrefix = true;
				indexOf += 5;
				if (bracketed)
					nameLength -= 5;
			}

			String value = null;
			boolean optionalMatched = false;
			boolean matched = false;

			for (PathRule rule : rules) {
				// Rules with an empty key never match.
				if (PathRule.getKey(rule).isEmpty() || (bracketed && nameLength != PathRule.getKey(rule).length())
						|| !text.regionMatches(indexOf + 1, PathRule.getKey(rule), 0, PathRule.getKey(rule).length())) {
					continue;
				}

				value = rule.resolveOutput(validateOnly && !evaluating, state, this, hasFourthPrefix, hasFifthPrefix,
						file, firstArg, secondArg, hasFilePrefix ? extraFile : null, hasLongFilePrefix,
						hasThirdPrefix);

				if (PathRule.isOptional(rule) && value != null) {
					optionalMatched = true;
				}

				// Points just past the key. The bracketed form additionally skips `>` below.
				position = indexOf + PathRule.getKey(rule).length() + 1;
				matched = true;
				// An error from a rule ends expansion at once, discarding partial output.
				if (BuildState.getError(state) != null) {
					return state;
				}
				break;
			}

			if (matched) {
				if (bracketed)
					position++;
			} else if (bracketed) {
				position = closeIndex + 1;
			} else {
				position = indexOf + 1;
			}

			// In EVAL state the placeholder produces no output. A non-empty result makes the
			// branch TRUE, anything else FALSE.
			if (evaluating) {
				stack.pop();
				if (matched && value != null && value.length() > 0)
					stack.push(Condition.TRUE);
				else
					stack.push(Condition.FALSE);
				continue;
			}
			if (value == null) {
				continue;
			}
			if (skipSeparator && value.length() > 0) {
				if (value.charAt(0) == File.separatorChar)
					value = value.substring(1);
				skipSeparator = false;
			}
			// When an optional rule yields a root-like directory such as `/` that already ends in
			// a separator and text follows directly, one separator after it is dropped. So `/`
			// followed by `/bin` gives `/bin`.
			if (optionalMatched && position < text.length() && !Character.isWhitespace(text.charAt(position))
					&& new File(value).getParent() == null && value.endsWith(File.separator))
				skipSeparator = true;

			if (sb != null) {
				sb.append(value);
			}
		}

		// Any block left open is an error even when all placeholders resolved.
		if (stack != null && !stack.isEmpty()) {
			BuildState.setError(state, strings[84]);
			return state;
		}
		// Covers a separator that directly follows the last placeholder, which the loop never
		// reached.
		if (skipSeparator && text.length() > position && text.charAt(position) == File.separatorChar) {
			position++;
		}
		if (sb == null) {
			return state;
		}
		// Copies the remaining text, including any unterminated placeholder.
		sb.append(text.substring(position));
		BuildState.setValue(state, sb.toString());
		return state;
	}

	static {
		// decodes the packed string table: two packed sections of length-prefixed entries
		String[] decoded = new String[101];
		// Ensures slots that are never decoded still hold non-null strings.
		java.util.Arrays.fill(decoded, "");
		int nextIndex = 0;
		String currentKey = "";
		int allStringsLength = "".length();
		int currentReadCount = '\f';
		int currentLength = -1;
		int key = 74;
		while (allStringsLength > 0) {
			currentLength++;
			// Each pass reads one entry whose length comes from the character before it.
			// `currentLength` then jumps to that length character for the next entry.
			decoded[nextIndex++] = xor(key, toChars(currentKey.substring(currentLength,
					currentLength + currentReadCount)));
			if ((currentLength += currentReadCount) < allStringsLength) {
				currentReadCount = currentKey.charAt(currentLength);
				continue;
			}
			// The second section uses key 72, so reaching its end stops the loop instead of
			// starting another section.
			if (key == 72)
				break;
			currentKey = "";
			allStringsLength = "".length();
			currentReadCount = 16;
			currentLength = -1;
			key = 72;
		}
		strings = decoded;

		if (Platform.isMac())
			platformValue = strings[28];
		else
			platformValue = "";

		// Entry order matters because lookup stops at the first key that matches.
		rules = new PathRule[] {
				new StringValueField(strings[97], strings[30]),
				new ConstantTextField(""),
				new ConstantTextField(""),
				new ConstantTextField(""),
				new ConstantTextField("", ""),
				new ConstantTextField(""),
				new ConstantTextField(strings[21], ""),
				new ConstantTextField(strings[14], ""),
				new ConstantTextField(strings[95], File.separator),
				new ConstantTextField("", File.separator),
				new ConstantTextField("", File.separator),
				new ConstantTextField(strings[43], File.pathSeparator),
				new ConstantTextField("", File.pathSeparator),
				new ConstantTextField("", File.pathSeparator),
				new ConstantTextField("", Platform.isMac() ? strings[89] : strings[29]),
				new ConstantTextField(strings[24],
						Platform.isMac() ? strings[35] : ""),
				new ConstantTextField(strings[85],
						ProjectDirs.getRootDir().getAbsolutePath() + File.separator +
								strings[65]),
				new ConstantTextField(strings[9], Platform.isUnixLike() ? "" : strings[15]),
				new BoundHandlerField(strings[76], RuleHandler.PIPE_CONNECT),
				new BoundHandlerField(strings[69], RuleHandler.CONSOLE_CONNECT),
				new BoundHandlerField(strings[61], RuleHandler.DOSWIN_CONNECT),
				new BoundHandlerField(strings[1], RuleHandler.DEBUG_CONNECT),
				new BoundHandlerField(strings[58], RuleHandler.CYGWIN_DOS_CONNECT),
				new BoundHandlerField(strings[3], RuleHandler.CYGWIN_CONNECT),
				new OptionField(strings[2], RuleOption.ECHO_ON),
				new OptionField(strings[73], RuleOption.ECHO_OFF),
				new FlagOrField(strings[31], FLAG_1),
				new ExecutablePathRule(strings[75], '^'),
				new ExecutablePathRule(strings[18], '_'),
				new ExecutablePathRule(strings[5], '`'),
				new ExecutablePathRule(strings[17], 'a'),
				new ExecutablePathRule(strings[78], 'b'),
				new ExecutablePathRule(strings[90], 'c'),
				new ExecutablePathRule(strings[70], 'd'),
				new ExecutablePathRule(strings[37], 'e'),
				new PathRuleX(strings[83], true, false),
				new PathRuleX(strings[50], false, true),
				new PathRuleX(strings[19], true, true),
				new FieldValueResolver(strings[23]),
				new BaseNameField(strings[7]),
				new ModuleHeaderField(strings[46], true),
				new CurrentNameField(strings[68]),
				new SourceNameField(strings[26]),
				new BootPathField(strings[60]),
				new ClassPathField(strings[6]),
				new LibPathField(strings[33]),
				new RequiredSettingsField(strings[0]),
				new HomeDirResolver(strings[94]),
				new TempDirResolver(strings[53]),
				new UserInfoResolver(strings[45]),
				new ParentDirResolver(strings[49], true),
				new ToolHomeResolver(strings[98]),
				new RequiredSessionField(strings[79]),
				new EntityNameField(strings[66]),
				new ChangedValueField(strings[71]),
				new PathPrefixField(strings[81]),
				new WindowBoundsField(strings[51]),
				new PathRuleZ(strings[39], true),
				new PrimaryNameFormat(strings[74], true),
				new SecondaryNameFormat(strings[80], true),
				new AbsolutePathFormat(strings[72]),
				new ExtensionlessPathFormat(strings[16]),
				new FileNameFormat(strings[88]),
				new BaseNameFormat(strings[82]),
				new LanguageFormat(strings[13]),
				new QualifiedNameFormat(strings[54]),
				new SimpleNameFormat(strings[38]),
				new PathRuleR(strings[96], true),
				new PathRuleS(strings[27]),
				new PathRuleT(strings[11]),
				new PathRuleU(strings[56]),
				new PathRuleV(strings[40]),
				new PathRuleW(strings[59])
		};
		// Runs after the table is built, giving `customPath` a non-null starting value.
		customPath = "";
	}

	/**
	 * Single-character entries get an extra XOR with `0x5a` before the shared transform in `xor`.
	 */
	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x5a;
		}
		return chars;
	}

	/**
	 * Each character is XORed with `key` combined with a value cycling every seven positions.
	 * Interning makes equal decoded entries share one instance.
	 */
	static private String xor(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			chars[index] = (char) (chars[index] ^ (key ^ getOneAt(index % 7)));
		}
		return new String(chars).intern();
	}

	/**
	 * Positions 6 and above return the default; callers pass `index % 7`, so only 0 to 6 occur.
	 */
	private static int getOneAt(int position) {
		switch (position) {
		case 0: return 10;
		case 1: return 82;
		case 2: return 24;
		case 3: return 14;
		case 4: return 53;
		case 5: return 52;
		default:return 90;
		}
	}
}
