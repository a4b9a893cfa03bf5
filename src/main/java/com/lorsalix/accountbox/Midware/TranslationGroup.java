/*
 * Holds a name in simpleChinese with its translations in a TreeMap, so keys iterate in sorted
 * order.
 */
package com.lorsalix.accountbox.Midware;

import java.util.TreeMap;

class TranslationGroup {
    public String                           simpleChinese;
    public TreeMap<String, TranslationEntry> entries    = new TreeMap<String, TranslationEntry>();
}
