/*
 * Reads a playlist stream with a Scanner delimited by "#EXTINF", so each next() yields the text
 * between markers; the enum names the charset.
 */
package app.playlist.m3u;

import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

public class PlaylistScanner {
	public final Scanner scanner;

	public PlaylistScanner(InputStream inputStream, Encoding encoding) {
		// Locale.US fixes number parsing regardless of the device locale.
		scanner = new Scanner(inputStream, encoding.getValue())
				.useLocale(Locale.US)
				.useDelimiter("#EXTINF");
	}

	/**
	 * UTF_8 is the only encoding offered.
	 */
	public enum Encoding {
		UTF_8("utf-8");

		public final String value;

		Encoding(String value) {
			this.value = value;
		}

		public String getValue() {
			return this.value;
		}
	}

}
