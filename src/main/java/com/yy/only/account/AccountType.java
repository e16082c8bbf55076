package com.yy.only.account;

/**
 * The account a user last signed in with, stored by its code under
 * PREFERECE_KEY_LAST_LOGIN_ACCOUNT_TYPE by a QQ or WeChat sign-in. A missing or unknown code
 * reads as NONE.
 */
public enum AccountType
{
    NONE(0), QQ(1), WECHAT(2);

    private final int code;

    AccountType(int code)
    {
        this.code = code;
    }

    public final int getCode()
    {
        return code;
    }

    public static AccountType getAccountTypeByCode(int code)
    {
        for (AccountType type : values())
        {
            if (type.code == code)
            {
                return type;
            }
        }
        return NONE;
    }
}
