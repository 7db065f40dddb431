/*
 * Scans HTML for "<a href=" anchors. When an anchor is followed right away by "><img alt=", its
 * src value is appended to imageSrc and the scan stops; otherwise the text up to the next '<'
 * becomes the label. href keeps the last target that was read. getType returns 1 once a label
 * exists and 2 otherwise. imageSrc and label are not reset between parse calls.
 */
package unnamed;

final class LinkParser {
	private String href = "";
	private String imageSrc = "";
	private String label = "";

	public LinkParser() {
	}

	public final void parse(String html) {
		String link = "";
		String text = "";

		int pos = 0;
		while (pos < html.length()) {
			if (pos + 8 < html.length() && html.substring(pos, pos + 8).equals("<a href=")) {
				// Skips the eight characters of "<a href=" and the opening quote.
				pos += 9;
				link = "";

				while (html.charAt(pos) != '"') {
					link = link + html.charAt(pos);
					++pos;
				}

				// Steps past the closing quote onto the '>'. For <a href="x">Go</a>, link is "x",
				// and the else branch's first ++pos moves onto 'G', giving label "Go".
				++pos;
				if (pos + 10 <= html.length() && html.substring(pos, pos + 10).equals("><img alt=")) {
					while (!html.substring(pos, pos + 4).equals("src=")) {
						++pos;
						if (html.substring(pos, pos + 4).equals("src=")) {
							// Skips "src=" and its opening quote.
							pos += 5;

							while (html.charAt(pos) != '"') {
								imageSrc = imageSrc + html.charAt(pos);
								++pos;
							}

							if (html.charAt(pos) == '"') {
								break;
							}
						}
					}
				} else {
					text = "";
					while (true) {
						++pos;
						if (html.charAt(pos) == '<') {
							break;
						}

						text = text + html.charAt(pos);
					}

					label = text;
				}

				if (!imageSrc.equals("")) {
					break;
				}
			} else {
				++pos;
			}
		}

		href = link;
	}

	public final int getType() {
		return label.equals("") ? 2 : 1;
	}

	public final String getHref() {
		return href;
	}

	public final String getImageSrc() {
		return imageSrc;
	}

	public final String getLabel() {
		return label;
	}
}
