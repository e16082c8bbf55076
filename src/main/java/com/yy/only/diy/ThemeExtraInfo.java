/*
 * A plain serializable record of extra theme metadata, such as authorship, version requirements
 * and the typeface ids a theme uses.
 */
package com.yy.only.diy;

import java.io.Serializable;

/*一些额外的主题信息，比如用的哪些字体*/
public class ThemeExtraInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    //描述，作者等信息
    public String title;
    public String author;
    public String authorContact;
    
    public String clientVersion;
    public int minVersion = 1;

    public boolean hasLolPlugin = false;

    //字体相关信息
    public int[] typefaceIds;
}
