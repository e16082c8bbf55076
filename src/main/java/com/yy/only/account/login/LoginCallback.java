/*
 * Login callback interface that declares no methods.
 */
package com.yy.only.account.login;

public interface LoginCallback
{
}
