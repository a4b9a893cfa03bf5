/*
 * Caches the child views of one account row so the list adapter can fill them on each bind without
 * looking them up again. The constructor resolves every widget once by resource id from the
 * inflated row. The adapter then sets the title, up to three value lines, the share icon and the
 * selection checkbox through these fields.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.Component.Widget.swipe.SwipeMenuLayout;
import com.lorsalix.accountbox.R;

public class AccountItemViewHolder extends BaseItemViewHolder {

    /**
     * The same object as itemView, kept under its own name.
     */
    View            rootView;

    TextView titleView;
    ImageView iconView;
    TextView value1View;
    TextView value2View;
    TextView value3View;
    CheckBox checkBox;
    SwipeMenuLayout swipeLayout;

    public AccountItemViewHolder(View itemView) {
        super(itemView);

        this.rootView = itemView;

        titleView = (TextView)itemView.findViewById(R.id.text_title);
        iconView  = (ImageView)itemView.findViewById(R.id.image_groupinfo);
        value1View = (TextView)itemView.findViewById(R.id.text_value1);
        value2View = (TextView)itemView.findViewById(R.id.text_value2);
        value3View = (TextView)itemView.findViewById(R.id.text_value3);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        swipeLayout = (SwipeMenuLayout) itemView.findViewById(R.id.lay_swipe);
    }
}
