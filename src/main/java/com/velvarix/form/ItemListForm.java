package com.velvarix.form;

/**
 * Query for an item list. toString() is the key the list is cached under.
 */
public class ItemListForm {

	private String itemIds;

	public String getItemIds() {
		return itemIds;
	}

	public void setItemIds(String itemIds) {
		this.itemIds = itemIds;
	}

	@Override
	public String toString() {
		return "itemIds=" + itemIds;
	}
}
