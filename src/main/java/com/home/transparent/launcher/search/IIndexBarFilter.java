package com.home.transparent.launcher.search;

/**
 * Interface for manage the list view from Index bar searching
 * 
 */
public interface IIndexBarFilter {

	/**
	 * Receives the index bar selection as a percent, plus the section's size and name.
	 */
	public void filterList(float percent, int sectionSize, String sectionName);

}
