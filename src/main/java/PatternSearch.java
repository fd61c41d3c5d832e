/**
 * Splits a copy of the source text on a copied pattern, with cursor marking where the next read
 * starts. A position holding 0 is treated as the end of the text.
 */
public final class PatternSearch {
	public ShortText source;
	public ShortText pattern;
	public int cursor;

	public PatternSearch(ShortText s, ShortText pattern) {
		this.source = new ShortText(s);
		this.pattern = new ShortText(pattern);
	}

	/**
	 * Returns the text up to the next occurrence of the pattern,
	 * skipping occurrences that start at the cursor.
	 */
	public final ShortText findNext() {
		short[] srcShorts = ShortStrings.toArray(source);
		int patternLen = pattern.length();
		int sourceLength = source.length();
		int i;
		ShortText res;
		// Scans from the cursor; a match right at the cursor only moves the cursor past it, and
		// the first later match ends the piece.
		i = cursor - 1;
		while (i < sourceLength) {
			i++;
			if (matchesAt(srcShorts, i, patternLen)) {
				if (cursor != i) {
					break;
				}
				cursor += patternLen;
			}
		}
		// For source "a,b" with pattern ",", the first call returns "a" and leaves cursor at 1.
		// The next call skips the comma and returns "b".
		res = new ShortText(source, cursor, i - cursor);
		cursor = i;
		return res;
	}

	public final boolean hasMoreMatches() {
		ShortText s = source;
		if (s.charAt(cursor) == 0) {
			return false;
		}
		int i = cursor;
		int patternLen = pattern.length();
		while (s.charAt(i) != 0) {
			// There is more to read if any position before the end is not the start of a pattern
			// match.
			if (!matchesAt(ShortStrings.toArray(s), i, patternLen)) {
				return true;
			}
			i++;
		}
		return false;
	}

	public final int countMatches() {
		int count = 0;
		int sourceLength = source.length();
		int patternLen = pattern.length();
		ShortText s = source;
		boolean inMatch = false;
		// Counts a piece for each match, jumping past the matched text, and adds one more at the
		// end unless the text ends right after a match.
		for (int i = 1; i < sourceLength + 1;) {
			if (s.charAt(cursor + i) == 0 && !inMatch) {
				++count;
				break;
			}
			if (matchesAt(ShortStrings.toArray(s), cursor + i, patternLen)) {
				++count;
				inMatch = true;
				i += patternLen - 1;
			} else {
				inMatch = false;
			}
			i++;
		}
		return count;
	}

	private boolean matchesAt(short[] src, int start, int patternLen) {
		short[] patternShorts = ShortStrings.toArray(pattern);
		int i = 0;
		for (; i < patternLen; i++) {
			if (src[i + start] != patternShorts[i]) {
				return false;
			}
		}
		return true;
	}
}
