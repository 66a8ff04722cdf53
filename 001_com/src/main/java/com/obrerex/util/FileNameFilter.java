package com.obrerex.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * <b>Description:</b>
 * File name filter for a pattern in which '*' stands for any characters, e.g. "sti_config*"
 * accepts every name starting with "sti_config". A pattern without '*' accepts that exact name.
 */
public class FileNameFilter implements FilenameFilter {

	private final Pattern pattern;

	public FileNameFilter(String pattern) {
		StringBuilder regex = new StringBuilder();
		String[] parts = (pattern == null ? "" : pattern).split("\\*", -1);
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				regex.append(".*");
			}
			if (parts[i].length() > 0) {
				regex.append(Pattern.quote(parts[i]));
			}
		}
		this.pattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
	}

	public boolean accept(File dir, String name) {
		return name != null && pattern.matcher(name).matches();
	}
}
