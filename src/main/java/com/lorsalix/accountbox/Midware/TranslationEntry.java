package com.lorsalix.accountbox.Midware;

/**
 * A single locale and name held in TranslationGroup.entries.
 */
class TranslationEntry {
    String          locale;
    String          name;
}
