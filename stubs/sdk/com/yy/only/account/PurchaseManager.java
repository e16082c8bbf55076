package com.yy.only.account;

/**
 * Stand-in for the billing service, which is not rebuilt: it owns nothing and always answers
 * unpaid.
 */
public final class PurchaseManager
{
    public final boolean isOwned(String themeId)
    {
        return false;
    }
}
