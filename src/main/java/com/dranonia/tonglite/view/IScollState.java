/*
 * Contract for views that report reaching their top or bottom edge.
 */
package com.dranonia.tonglite.view;

public interface IScollState {

	boolean isBottom();
	
	boolean isTop();
}
