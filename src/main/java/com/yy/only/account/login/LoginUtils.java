/*
 * Login utility class with no members.
 */
package com.yy.only.account.login;

public final class LoginUtils
{
}
