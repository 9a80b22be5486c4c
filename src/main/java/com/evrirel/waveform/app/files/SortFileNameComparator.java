/*
 * Compares only the last path segment, case-sensitively by UTF-16 code unit, so "Zebra" sorts
 * before "apple".
 */
package com.evrirel.waveform.app.files;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by their names.
 */
public class SortFileNameComparator implements Comparator<File> {

	@Override
	public int compare(File first, File second) {
		return first.getName().compareTo(second.getName());
	}
}
