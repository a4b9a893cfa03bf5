/*
 * One group of the expandable list: a FileBundle whose name is the header text, plus its ShareItem
 * children, which start as an empty list.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.FileBundle;
import com.lorsalix.accountbox.Midware.ShareItem;

import java.util.ArrayList;

class ShareGroupItem {
    FileBundle info;
    ArrayList<ShareItem> children = new ArrayList<>();
}
