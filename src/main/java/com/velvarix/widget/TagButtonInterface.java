/*
 * Lets a tag view be switched between selected and unselected.
 */
package com.velvarix.widget;

public interface TagButtonInterface {
	public void select(boolean isSelected);
}
