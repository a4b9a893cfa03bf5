/*
 * Lists the members in activity.memberList, the filtered view of memberMap. Each row shows the
 * user's id and identity name and wires its delete and properties buttons to listeners bound to
 * that row's ShareRecord.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;
import android.view.ViewGroup;

import com.lorsalix.accountbox.Midware.ShareRecord;
import com.lorsalix.accountbox.R;

class UserAdapter extends android.support.v7.widget.RecyclerView.Adapter
{
    final ShareManagerOwnerAct activity;

    UserAdapter(ShareManagerOwnerAct activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.activity.memberList.size();
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.activity.inflater.inflate(R.layout.item_sharemanager_owner_user, parent, false);
        return new UserHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        UserHolder userHolder = (UserHolder)holder;
        ShareRecord user = (ShareRecord)this.activity.memberList.get(position);
        // Each label comes from a string resource and is joined to its value, the id after a line
        // break.
        userHolder.idView.setText(this.activity.getString(R.string.deviceid) + ":\n" + user.userId);
        userHolder.remarkView.setText(this.activity.getString(R.string.identity_information) + ":" + user.name);
        // New listeners are set on every bind so a reused row acts on the user it now shows, not
        // on the one it showed before.
        userHolder.propertiesButton.setOnClickListener(new EditUserClickListener(activity, user));
        userHolder.deleteButton.setOnClickListener(new DeleteUserClickListener(this, user));
    }

}
