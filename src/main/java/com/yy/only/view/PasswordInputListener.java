package com.yy.only.view;

/**
 * Receives the digits once a PasswordDialog's keypad has a full password. The dialog calls
 * onPasswordInput; a listener may implement that or onInput, which it forwards to.
 */
public interface PasswordInputListener {

    default void onInput(int[] input) {
    }

    default void onPasswordInput(int[] input) {
        onInput(input);
    }
}
