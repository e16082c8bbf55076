// Stand-in for the Hiido statistics SDK's options class (com.yy.hiidostatis.api.g).
package com.yy.hiidostatis.api;

public class g {
    public int a;
}
