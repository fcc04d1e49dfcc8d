/*
 * Base item with type code 17, used for TV channel entries.
 */
package com.caltelix.data.tv;

import com.caltelix.data.BaseItem;

public class TvItem extends BaseItem {
	public TvItem() {
		super(17);
	}
}
