/*
 * Declares two no-argument callbacks, show and hidden, for implementers to provide.
 */
package com.gartaro.view;

public interface InputWindowListener {

	void show();
	
	void hidden();
	
}
