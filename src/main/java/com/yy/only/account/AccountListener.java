package com.yy.only.account;

/**
 * Registered with AccountManager by the theme activities, which implement none of its methods, so
 * it declares none.
 */
public interface AccountListener
{
}
