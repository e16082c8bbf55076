package com.yy.only.view;

/**
 * Told by EditTextEx about every key event before the input method sees it.
 */
public interface KeyPreImeListener {
	void showContainer();
}
