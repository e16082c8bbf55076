/*
 * Holds one raw Request reference; ThemeCollection keeps these in its requests map.
 */
package com.yy.only.account.collection;

import com.duowan.mobile.netroid.Request;

@SuppressWarnings("rawtypes")
final class PendingRequest
{
    Request request;
}
