/*
 * Callback handing one int position to whoever must act on it.
 */
package com.jaltaren.nfinterface;

public interface MyOnChangeListerner {
	public abstract void notifyChange(int position);
}
