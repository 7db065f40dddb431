/*
 * Splits markup text into elements one at a time and reads attributes from a tag. parseElement
 * fills this object as either a tag (type 1, tagName set, text holding the raw attribute string)
 * or a text run (type 0, entities decoded). It returns the index where the next call should start,
 * so a caller loops until the end of the body. getAttribute then scans text for a named attribute.
 * The three static buffers are shared by every instance and emptied at the start of each use.
 */
package unnamed;

final public class MarkupElement {

	public int type = 0;

	private boolean isEndTag = false;
	public String tagName;
	public String text = "";

	private static StringBuffer attrNameBuffer = new StringBuffer();
	private static StringBuffer attrValueBuffer = new StringBuffer();
	private static StringBuffer textBuffer = new StringBuffer();

	public final boolean isEndTag() {
		return isEndTag;
	}

	public final String toString() {
		return "elt " + (type == 0 ? "TEXT" : "TAG") + ": " + text;
	}

	public MarkupElement() {
	};

	public MarkupElement(int type, String text, String tagName) {
		this.type = type;
		this.text = text;
		this.tagName = tagName;
	}

	/**
	 * Parses the element at start and returns the index after it. For "<a href=x>hi" from 0 it
	 * sets tagName "a" and text "href=x" and returns 10; a call at 10 gives text "hi" and returns
	 * 12.
	 */
	final int parseElement(String body, int start) {
		int i = start;
		int n = body.length();
		char c = body.charAt(start);
		// A '<' as the last character is paired with a space, so it is read as text.
		char next = (start == n - 1) ? ' ' : body.charAt(start + 1);

		if (c == '<' && !isWhitespace(next)) {
			// start of a tag
			String tagName;

			start += 1;

			int gt = body.indexOf('>', start); // look for end of tag
			if (gt == -1) {
				// With no closing '>' the last character acts as the terminator and is left out of
				// the name or attributes.
				gt = n - 1;
			}

			// find end of tag name
			int space = body.indexOf(' ', start);
			// The name ends at the first space if it comes before '>', otherwise at '>'; the
			// attributes start just after that space.
			int end_tag_name = (space >= 0) ? ((space < gt) ? space : gt) : gt;

			// find start of attribute
			int start_attr = (space >= 0) ? ((space + 1 < gt) ? space + 1 : gt)
					: gt;
			// For "</p>" the slash is skipped after the bounds above are found, giving tagName
			// "p", empty text and isEndTag true.
			if (body.charAt(start) == '/') {
				isEndTag = true;
				start++;
			} else {
				isEndTag = false;
			}
			tagName = body.substring(start, end_tag_name);
			String attr = body.substring(start_attr, gt);

			type = 1;

			this.tagName = tagName;
			this.text = attr;

			// Never returns more than n, even when '>' was missing.
			start = (gt + 1 >= n) ? n : gt + 1;

			return start;

		} else {
			// text content, decoding character entities

			textBuffer.delete(0, textBuffer.length());
			while (true) {
				if (i >= n) {
					break;
				}
				c = body.charAt(i++);
				if (c == '&') {
					// Decimal digits only, with the ';' optional and consumed if present. "&#65;"
					// gives 'A'. With no digits the result is '!', so "&#x41;" gives '!' followed
					// by "x41;".
					if (body.startsWith("#", i)) {
						i++;
						char cEnd = '!';
						int start_numentity = i;
						int end_numentity;
						// find end of entity
						for (end_numentity = start_numentity; end_numentity < n
								&& Character
										.isDigit(cEnd = body
												.charAt(end_numentity)); end_numentity++) {
							// empty;
						}
						char ch = '!';
						try {
							ch = (char) Integer.parseInt(body.substring(
									start_numentity, end_numentity));
						} catch (Exception e) {

							// not a number, keep '!'
						}
						textBuffer.append(ch);
						if (cEnd == ';') {
							i = end_numentity + 1;
						} else {
							i = end_numentity;
						}
					} else {
						char cEnd = 0;
						int start_strentity = i;
						int end_strentity;
						// find end of entity
						for (end_strentity = i; end_strentity < n; end_strentity++) {
							// The scan stops at the first non-letter, which cEnd keeps for the ';'
							// check below.
							if ("ABCDEFGHIJKLMNOPQRSTUVWXYZ".concat(
									"abcdefghijklmnopqrstuvwxyz").indexOf(
									cEnd = body.charAt(end_strentity)) == -1) {
								break;
							}
						}

						// Only the leading letters are compared, ignoring case, so "&Amp;" gives
						// "&". An unknown name such as "&foo;" is copied as "&foo" and its ';' is
						// consumed.
						if ("AMP".regionMatches(true, 0, body, start_strentity,
								"AMP".length())) {
							textBuffer.append("&");
						} else if ("LT".regionMatches(true, 0, body,
								start_strentity, "LT".length())) {
							textBuffer.append("<");
						} else if ("GT".regionMatches(true, 0, body,
								start_strentity, "GT".length())) {
							textBuffer.append(">");
						} else if ("QUOT".regionMatches(true, 0, body,
								start_strentity, "QUOT".length())) {
							textBuffer.append("\"");
						} else if ("COPY".regionMatches(true, 0, body,
								start_strentity, "COPY".length())) {
							textBuffer.append('\u00a9');
						} else if ("NBSP".regionMatches(true, 0, body,
								start_strentity, "NBSP".length())) {
							textBuffer.append(" ");
						} else {
							textBuffer.append("&"
									+ body.substring(start_strentity,
											end_strentity));
						}
						if (cEnd == ';') {
							i = end_strentity + 1;
						} else {
							i = end_strentity;
						}
					}
				} else if (c == '<') {
					{
						// A '<' followed by whitespace or at the end of the body stays text, as in
						// "a < b"; otherwise i steps back so the next call starts at the tag.
						char nextc = (i >= n) ? ' ' : body.charAt(i);
						if (!isWhitespace(nextc)) { // end of content
							i--;
							break;
						}
						textBuffer.append(c);
					}
				} else {
					textBuffer.append(c);
				}
			}

			type = 0;
			tagName = null;
			text = textBuffer.toString();

			return i;
		}
	}

	/**
	 * Given the name of an attribute, returns its value in this tag's
	 * attribute text, or null if not found.
	 */
	public final String getAttribute(String attName, boolean inRealTime) {
		// text is null when the three-argument constructor was given none.
		if (text == null) {
			return null;
		}
		// For text href="a b" x=1, asking for href returns "a b" in state 6; asking for x returns
		// "1" from the check after the loop.
		int state = 0; // nothing started

		attrValueBuffer.delete(0, attrValueBuffer.length());
		attrNameBuffer.delete(0, attrNameBuffer.length());

		int pos = 0;
		int n = text.length();

		char c;
		while (pos < n) {
			switch (state) {
			case 0: // before attr name
				c = text.charAt(pos++);

				if (!isWhitespace(c)) {
					attrNameBuffer.append(c);
					attrValueBuffer.delete(0, attrValueBuffer.length());
					state = 1;
				}
				break;
			case 1: // in attr name
				c = text.charAt(pos++);
				if (isWhitespace(c)) {
					state = 2;
				} else if (c == '=') {
					state = 3;
				} else {
					attrNameBuffer.append(c);
				}
				break;
			case 2: // after attr name
				c = text.charAt(pos++);
				if (c == '=') {
					state = 3;
				} else if (!isWhitespace(c)) {
					// A name followed by something other than '=' is a name-only attribute with an
					// empty value; pos steps back so that character starts the next name.
					pos--;
					state = 6;
				}
				break;
			case 3: // before attr value
				c = text.charAt(pos++);
				if (!isWhitespace(c)) {
					// Only a double quote opens a quoted value; any other first character, a
					// single quote included, starts a bare value and is kept in it.
					if (c == '\"') {
						state = 5;
					} else {
						state = 4;
						attrValueBuffer.append(c);
					}
				}
				break;
			case 4: // in word attr value
				c = text.charAt(pos++);
				if (isWhitespace(c)) {
					state = 6;
				} else {
					attrValueBuffer.append(c);
				}
				break;
			case 5: // in quotes attr value
				c = text.charAt(pos++);
				if (c == '\"') {
					state = 6;
				} else {
					attrValueBuffer.append(c);
				}
				break;
			// State 6 is checked only on the next pass of the loop, so an attribute closed by the
			// last character falls to the check after the loop.
			case 6: // end of attribute
				// Names match ignoring case and only at equal length, so asking for "id" does not
				// match "idx".
				if (attName.length() == attrNameBuffer.length()
						&& attName.regionMatches(true, 0, attrNameBuffer
								.toString(), 0, attName.length())) {
					return attrValueBuffer.toString();
				} else {
					attrValueBuffer.delete(0, attrValueBuffer.length());
					attrNameBuffer.delete(0, attrNameBuffer.length());
					state = 0;
				}
				break;
			}
		}

		// whatever was collected last counts, even if unterminated
		if (attName.length() == attrNameBuffer.length()
				&& matchesIgnoreCase(attName, attrNameBuffer
						.toString())) {
			return attrValueBuffer.toString();
		}
		return null;
	}

	// True if character is whitespace, false if otherwise.
	private static boolean isWhitespace(char c) {
		return c == ' ' || c == '\r' || c == '\n' || c == '\t';
	}

	public static boolean matchesIgnoreCase(String attName, String pattern) {

		// regionMatches fails when the region runs past either string, so with len as the longer
		// length only strings of equal length that differ at most in case match.
		int len = Math.max(attName.length(), pattern.length());
		if (attName != null && pattern != null) {
			return attName.regionMatches(true, 0, pattern, 0, len);
		} else {
			return false;
		}
	}

	public static String getOrigin(String url) {
		if ("resource://".regionMatches(true, 0, url, 0, "resource://"
				.length())) {
			return "resource://";
		} else if ("http://".regionMatches(true, 0, url, 0, "http://".length())) {
			int firstdoubleslash = url.indexOf("//");
			int start2ndfromslash = firstdoubleslash + 2;
			int firstslashafter = url.indexOf("/", start2ndfromslash);
			if (firstslashafter != -1) {
				return url.substring(0, firstslashafter);
			} else {
				return url;
			}
		}
		return url; // we don't recognise it
	}

	public static String getBaseUrl(String url) {
		int firstquest = url.indexOf('?');
		int minpos;
		if (firstquest == -1) {
			minpos = url.length() - 1;
		} else {
			minpos = firstquest;
		}

		int firstdoubleslash = url.indexOf("//");
		int start2ndfromslash = firstdoubleslash + 2;
		int lastslash = url.lastIndexOf('/', minpos);

		if ("resource://".regionMatches(true, 0, url, 0, "resource://"
				.length())) {
			if (lastslash != -1 && lastslash > start2ndfromslash) {
				return url.substring(0, lastslash);
			} else {
				return "resource://";
			}
		} else {
			if (lastslash != -1 && lastslash > start2ndfromslash) {
				return url.substring(0, lastslash);
			} else {
				return url;
			}
		}
	}

}
