/*
 * Single-method interface that hands one FieldConfig to its implementer.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.FieldConfig;

interface ItemReadyCallback {
    void onItemReady(FieldConfig fieldConfig);
}
