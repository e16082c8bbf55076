/*
 * Mutable box for one value of any type, read and written through its public field.
 */
package com.yy.only.utils;

public final class ValueHolder<T> {
	public T value;

	public ValueHolder(T value) {
		this.value = value;
	}
}
