/*
 * Its static initializer loads a word file from the classes directory into one map per level,
 * where each map takes a word to the set of categories it was listed under. getSuggestions and
 * containsWord turn a level number into a count of maps to search, always starting from the first
 * map. getSuggestions then merges and ranks the categories it finds. The maps are filled only when
 * CharSource.getName returns null.
 */
package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LevelWordIndex
{
	private static final int MIN_LEVEL = 5;
	private static final int MAX_LEVEL = 8;
	private static final int LEVEL_COUNT = 4;
	/**
	 * One map per header line of the word file, in file order; index 0 serves level 5 and above.
	 */
	private static List<Map<String, Set<String>>> words;
	private static final String[] strings;
	
	public static List<String> getSuggestions(final String word, final int level)
	{
		// Levels below 5 search nothing, levels 5 to 8 search maps 0 through level - 5, and any
		// level above 8 searches all four. For example, level 7 unions maps 0, 1 and 2.
		if (level < 5)
		{
			return Collections.emptyList();
		}
		int maxIndex;
		if (level > 8)
		{
			maxIndex = 3;
		}
		else
		{
			maxIndex = level - 5;
		}
		// The set unions the categories, so a category reached from several levels appears once.
		final Set<String> set = new HashSet<String>();
		for (int i = 0; i <= maxIndex; ++i)
		{
			final Set<String> levelWords = LevelWordIndex.words.get(i).get(word);
			if (levelWords != null)
			{
				set.addAll(levelWords);
			}
		}
		final List<String> list = new ArrayList<String>(set);
		list.sort((left, right) -> 
		{
			final int leftRank = getSortRank(left);
			final int rightRank = getSortRank(right);
			if (leftRank != rightRank)
			{
				// Yields -1 when the left rank is lower and 1 otherwise, so lower ranks come
				// first. Equal ranks fall back to alphabetical order.
				return (short)((leftRank < rightRank) ? 1 : 0) * -2 + 1;
			}
			return left.compareTo(right);
		});
		return list;
	}
	
	/**
	 * Uses the same level-to-map range as getSuggestions, but stops at the first map that holds
	 * the word.
	 */
	public static boolean containsWord(final String word, final int level)
	{
		if (level < 5)
		{
			return false;
		}
		int maxIndex;
		if (level > 8)
		{
			maxIndex = 3;
		}
		else
		{
			maxIndex = level - 5;
		}
		for (int i = 0; i <= maxIndex; ++i)
		{
			if (LevelWordIndex.words.get(i).containsKey(word))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The checks run in order and the first match wins: four exact table entries give 0 to 3, six
	 * prefixes give 4 to 9, and anything else gives 10.
	 */
	private static int getSortRank(final String s)
	{
		if (s.equals(LevelWordIndex.strings[3]))
		{
			return 0;
		}
		if (s.equals(LevelWordIndex.strings[11]))
		{
			return 1;
		}
		if (s.equals(LevelWordIndex.strings[12]))
		{
			return 2;
		}
		if (s.equals(LevelWordIndex.strings[5]))
		{
			return 3;
		}
		if (s.startsWith(LevelWordIndex.strings[10]))
		{
			return 4;
		}
		if (s.startsWith(LevelWordIndex.strings[14]))
		{
			return 5;
		}
		if (s.startsWith(LevelWordIndex.strings[2]))
		{
			return 6;
		}
		if (s.startsWith(LevelWordIndex.strings[4]))
		{
			return 7;
		}
		if (s.startsWith(LevelWordIndex.strings[6]))
		{
			return 8;
		}
		if (s.startsWith(LevelWordIndex.strings[9]))
		{
			return 9;
		}
		return 10;
	}
	
	private static char[] prepareKey(final String s)
	{
		final char[] charArray = s.toCharArray();
		if (charArray.length == 1)
		{
			charArray[0] ^= '}';
		}
		return charArray;
	}
	
	/**
	 * Each char is XORed with key ^ a mask chosen by i % 7, and the result is interned; the passed
	 * array is overwritten.
	 */
	private static String decodeString(final int key, final char[] chars)
	{
		final int length = chars.length;
		for (int i = 0; i < length; ++i)
		{
			final char c = chars[i];
			int mask = 0;
			switch (i % 7)
			{
				case 0:
				{
					mask = 75;
					break;
				}
				case 1:
				{
					mask = 40;
					break;
				}
				case 2:
				{
					mask = 36;
					break;
				}
				case 3:
				{
					mask = 44;
					break;
				}
				case 4:
				{
					mask = 22;
					break;
				}
				case 5:
				{
					mask = 11;
					break;
				}
				default:
				{
					mask = 125;
					break;
				}
			}
			chars[i] = (char)(c ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	
	static
	{
		// Decodes the string table from two packed segments, then loads the per-level word lists
		final String[] array = new String[16];
		java.util.Arrays.fill(array, "");
		int count = 0;
		String encoded = "";
		int length = "".length();
		int chunkLength = 8;
		int index = -1;
		int key = 101;
		// Once the first segment is used up, the loop resets to a second segment with its own
		// starting chunk length and key, and stops after that segment.
		boolean lastSegment = false;
		while (length > 0)
		{
			++index;
			array[count++] = decodeString(key, prepareKey(encoded.substring(index, index + chunkLength)));
			index += chunkLength;
			if (index < length)
			{
				chunkLength = encoded.charAt(index);
				continue;
			}
			if (lastSegment)
			{
				break;
			}
			encoded = "";
			length = "".length();
			chunkLength = 11;
			index = -1;
			key = 61;
			lastSegment = true;
		}
		strings = array;
		words = new ArrayList<Map<String, Set<String>>>();
		// The word file is read line by line. A header line starts a new level map, a category
		// line sets the current category to everything after its first char, and any other line is
		// a word that gains the current category.
		final CharSource source = FileUtils.readChars(new File(ProjectDirs.getClassesDir(), strings[0]), StandardCharsets.UTF_8);
		if (source.getName() == null)
		{
			final char[] chars = source.getChars();
			final int charCount = source.getLength();
			int start = 0;
			int level = -1;
			Map<String, Set<String>> levelWords = null;
			String category = null;
			while (start < charCount)
			{
				int end;
				for (end = start; end < charCount && chars[end] != '\n'; ++end)
				{
				}
				if (end > start)
				{
					final String line = new String(chars, start, end - start);
					if (line.startsWith(strings[13]))
					{
						++level;
						// The sixth header raises level to 5 and aborts class loading with an
						// InternalError.
						if (level > 4)
						{
							throw new InternalError(strings[1]);
						}
						words.add(levelWords = new HashMap<String, Set<String>>());
					}
					else if (line.startsWith(""))
					{
						// A category or word line before any header, or a word before any
						// category, also aborts class loading with an InternalError.
						if (level < 0)
						{
							throw new InternalError(strings[8]);
						}
						category = line.substring(1);
					}
					else
					{
						if (level < 0)
						{
							throw new InternalError(strings[15]);
						}
						if (category == null)
						{
							throw new InternalError(strings[7]);
						}
						Set<String> categories;
						final Set<String> existing = categories = levelWords.get(line);
						if (existing == null)
						{
							levelWords.put(line, categories = new HashSet<String>());
						}
						categories.add(category);
					}
				}
				// Skips the newline. Empty lines are passed over, and a last line with no trailing
				// newline is still read.
				start = end + 1;
			}
		}
	}
}
