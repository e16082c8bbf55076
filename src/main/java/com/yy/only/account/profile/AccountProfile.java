/*
 * Holds the signed-in user's profile, with each field mapped to a fixed JSON key for Gson by
 * @SerializedName. Only the nickname, account and token have getters; clone gives callers an
 * independent copy.
 */
package com.yy.only.account.profile;

import com.google.gson.annotations.SerializedName;

public class AccountProfile implements Cloneable
{
    @SerializedName("userId")
    private long   userId;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("headImageUrl")
    private String headImageUrl;
    @SerializedName("sex")
    private int    sex = 0;
    @SerializedName("lolAccount")
    private String lolAccount;
    @SerializedName("tokenId")
    private String tokenId;
    
    public final String getNickName()
    {
        return nickName;
    }
    
    public final String getLolAccount()
    {
        return lolAccount;
    }
    
    public final String getTokenId()
    {
        return tokenId;
    }
    
    @Override
    public Object clone()
    {
        AccountProfile contact = null;
        try
        {
            // super.clone already copies every field and the assignments repeat that; since the
            // fields are primitives or immutable Strings, the copy shares nothing mutable.
            contact = (AccountProfile) super.clone();
            contact.userId = userId;
            contact.nickName = nickName;
            contact.headImageUrl = headImageUrl;
            contact.sex = sex;
            contact.lolAccount = this.lolAccount;
            contact.tokenId = tokenId;
        }
        catch (Exception e)
        {
            // On failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return contact;
    }
}
