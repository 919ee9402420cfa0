/*
 * Holds only an empty main method.
 */
package com.lornevex.news.handler;

public class HandleListView {

	public static void main(String[] args) {
	}

}
