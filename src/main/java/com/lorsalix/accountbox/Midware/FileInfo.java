/*
 * Holds the size, ETag and url of a remote file; getFileName returns the text after the last
 * slash, so "x/y.apk" gives "y.apk".
 */
package com.lorsalix.accountbox.Midware;

public class FileInfo
{
    public  long    contentLength;
    public  String  eTag;
    public  String  url;
    
    // 通过url获取文件名称
    public String getFileName()
    {
        if(url == null)
            return null;
        if(url.isEmpty())
            return "";
        int slashIndex = url.lastIndexOf("/");
        if(slashIndex == -1)
            return url;
        return url.substring(slashIndex+1);
    }
};
