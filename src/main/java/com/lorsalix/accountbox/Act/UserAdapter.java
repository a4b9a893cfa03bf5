package com.lorsalix.accountbox.Act;

import android.view.View;
import android.view.ViewGroup;

import com.lorsalix.accountbox.Midware.ShareRecord;
import com.lorsalix.accountbox.R;

/**
 * Lists the members, each row with edit and delete buttons for its own record.
 */
class UserAdapter extends android.support.v7.widget.RecyclerView.Adapter
{
    final ShareManagerOwnerAct activity;

    UserAdapter(ShareManagerOwnerAct paramShareManagerOwnerAct) {
        this.activity = paramShareManagerOwnerAct;
    }

    @Override
    public int getItemCount() {
        return this.activity.memberList.size();
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        View localView = this.activity.inflater.inflate(R.layout.item_sharemanager_owner_user, paramViewGroup, false);
        return new UserHolder(this, localView);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder paramfg, int paramInt) {
        UserHolder localUserHolder = (UserHolder)paramfg;
        ShareRecord localShareRecord = (ShareRecord)this.activity.memberList.get(paramInt);
        // The device id goes on its own line beneath its label.
        localUserHolder.idView.setText(this.activity.getString(R.string.deviceid) + ":\n" + localShareRecord.userId);
        localUserHolder.remarkView.setText(this.activity.getString(R.string.identity_information) + ":" + localShareRecord.name);
        // New listeners are bound on every bind, so a recycled row acts on its current record.
        localUserHolder.propertiesButton.setOnClickListener(new EditUserClickListener(activity, localShareRecord));
        localUserHolder.deleteButton.setOnClickListener(new DeleteUserClickListener(this, localShareRecord));
    }

}
