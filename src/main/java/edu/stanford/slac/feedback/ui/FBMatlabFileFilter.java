/*
 * Swing file filter used to narrow a chooser to ".mat" files; it keeps no state, so one instance
 * can serve any chooser.
 */
package edu.stanford.slac.feedback.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and MATLAB data files (.mat).
 */
public class FBMatlabFileFilter extends FileFilter {

	private static final String MAT_EXTENSION = ".mat";

	/**
	 * Accepts folders and files whose name ends in ".mat", in any case.
	 */
	@Override
	public boolean accept(File f) {
		// Folders are accepted so the user can still move through the tree.
		if (f.isDirectory()) {
			return true;
		}
		return f.getName().toLowerCase().endsWith(MAT_EXTENSION);
	}

	@Override
	public String getDescription() {
		return "MATLAB data files (*.mat)";
	}

}
