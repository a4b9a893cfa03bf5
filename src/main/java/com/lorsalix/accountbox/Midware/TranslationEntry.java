package com.lorsalix.accountbox.Midware;

/**
 * A single key and value held in TranslationGroup.entries.
 */
class TranslationEntry {
    String          key;
    String          value;
}
