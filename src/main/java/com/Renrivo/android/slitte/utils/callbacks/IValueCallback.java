/*
 * Hands one value of type T back to a caller, such as PermissionManager's granted flag.
 */
package com.Renrivo.android.slitte.utils.callbacks;

public interface IValueCallback<T> {
	void callback(T Value);
}
