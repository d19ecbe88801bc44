package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class SuggestionCache implements Suggester {

	private Map<String,List<String>> persistentEntries;
	private Queue<String> persistentOrder;
	private Map<String,List<String>> sessionEntries;
	private static Map<String,List<String>> builtinSuggestions;
	private static String[][] groupedWords;

	private final static String[] wordTable;
	// Decodes the word table, then builds the built-in suggestion lists from it
	static {
		String[] cache = new String[20];
		Arrays.fill(cache, "");
		int count = 0;
		String src = "";
		int srcLen = "".length();
		char secret = '\u0005';
		int i = -1;

		outer:
		while (srcLen > 0) {
			int keyCode = 5;
			i++;
			String srcPart = src.substring(i, i + secret);
			int key = -1;

			while (true) {
				String word = decode(keyCode, unmask(srcPart));
				switch (key) {
				case 0:
					cache[count++] = word;
					if ((i += secret) < srcLen) {
						secret = src.charAt(i);
						break;
					}
					break outer;
				default:
					cache[count++] = word;
					if ((i += secret) < srcLen) {
						secret = src.charAt(i);
						continue outer;
					}
					src = "";
					srcLen = "".length();
					secret = '\u0014';
					i = -1;
					break;
				}

				keyCode = 110;
				i++;
				srcPart = src.substring(i, i + secret);
				key = 0;
			}
		}
		wordTable = cache;
		groupedWords = new String[][] { { wordTable[2], wordTable[7] },
				{ wordTable[16], wordTable[8], wordTable[18] }, { wordTable[10], wordTable[3], wordTable[12] },
				{ wordTable[19], "" }, { wordTable[17], wordTable[11] }, { wordTable[9], wordTable[5] },
				{ wordTable[1], wordTable[14] }, { wordTable[6], "" }, { wordTable[15], "" }, { wordTable[0], "" } };
		builtinSuggestions = new HashMap<>();

		for (String[] line : groupedWords) {
			List<String> value = new ArrayList<>(Arrays.asList(line).subList(1, line.length));
			builtinSuggestions.put(line[0], value);
		}
	}

	public SuggestionCache() {
		this.persistentEntries = new HashMap<>();
		this.sessionEntries = new HashMap<>();
		this.persistentOrder = new LinkedList<>();
	}

	public synchronized void clearSession() {
		this.sessionEntries.clear();
	}

	@Override
	public synchronized List<String> getSuggestions(String query) {
		return this.combineSuggestions(query);
	}

	public synchronized void removeSessionEntry(String query, String word) {
		List<String> entry = this.sessionEntries.get(query);
		if (entry == null) {
			return;
		}

		entry.remove(word);
	}

	public synchronized void addPersistentEntry(String query, String word) {
		this.addEntry(this.persistentEntries, this.persistentOrder, query, word);
	}

	public synchronized void addSessionEntry(String query, String word) {
		this.addEntry(this.sessionEntries, null, query, word);
	}

	private List<String> baseSuggestions(String query) {
		List<String> suggestions = new ArrayList<>();
		List<String> builtin = builtinSuggestions.get(query);
		if (builtin != null) {
			suggestions.addAll(builtin);
		}

		if (builtin == null || query.indexOf('.') >= 0) {
			if (!suggestions.contains(wordTable[13])) {
				suggestions.add(wordTable[4]);
			}
		}

		return suggestions;
	}

	private List<String> combineSuggestions(String query) {
		List<String> suggestions = this.baseSuggestions(query);
		List<String> persistentSuggestions = this.persistentEntries.get(query);

		int index;
		String suggestion;
		for (index = 0; persistentSuggestions != null && index < persistentSuggestions.size()
				&& suggestions.size() < 10; ++index) {
			suggestion = persistentSuggestions.get(index);
			if (!suggestions.contains(suggestion)) {
				suggestions.add(suggestion);
			}
		}

		List<String> sessionSuggestions = this.sessionEntries.get(query);

		for (index = 0; sessionSuggestions != null && index < sessionSuggestions.size() && suggestions.size() < 25; ++index) {
			suggestion = sessionSuggestions.get(index);
			if (!suggestions.contains(suggestion)) {
				suggestions.add(suggestion);
			}
		}

		return suggestions;
	}

	private <T> void addEntry(Map<T, List<String>> map, Queue<T> order, T key, String word) {
		if (order != null && order.size() > 25) {
			T remove = order.remove();
			map.remove(remove);
		}

		List<String> entry = map.get(key);
		if (entry == null) {
			entry = new ArrayList<>();
			entry.add(word);
			map.put(key, entry);
			if (order != null) {
				order.add(key);
			}
		} else {
			entry.remove(word);
			entry.add(0, word);
			if (entry.size() > 10) {
				entry.remove(entry.size() - 1);
			}
		}
	}

	private static char[] unmask(String s) {
		char[] array = s.toCharArray();
		if (array.length == 1) {
			array[0] = (char) (array[0] ^ 45);
		}

		return array;
	}

	private static String decode(int seed, char[] data) {
		int length = data.length;
		int i = 0;
		while (length > i) {
			char c = data[i];
			int key;
			switch (i % 7) {
			case 0:
				key = 26;
				break;
			case 1:
				key = 55;
				break;
			case 2:
				key = 17;
				break;
			case 3:
				key = 84;
				break;
			case 4:
				key = 61;
				break;
			case 5:
				key = 48;
				break;
			default:
				key = 45;
			}
			data[i] = (char) (c ^ (seed ^ key));
			i++;
		}
		
		return new String(data).intern();
	}
}
