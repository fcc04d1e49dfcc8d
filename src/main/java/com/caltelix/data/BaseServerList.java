/*
 * Server list whose refreshData does nothing, leaving the contents to subclasses.
 */
package com.caltelix.data;

public class BaseServerList extends BaseList {

	public BaseServerList(int _type) {
		super(_type);
	}
	
	
	@Override
	public void refreshData() {
	};
	
}
