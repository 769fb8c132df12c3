/*
 * Class with an empty main method that does nothing when run.
 */
package com.home.transparent.launcher;

public class Snippet {

	public static void main(String[] args) {
	}
}
