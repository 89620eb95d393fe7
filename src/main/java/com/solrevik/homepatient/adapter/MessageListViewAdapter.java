/*
 * Binds SystemSmsInfo rows in a message list. Each row gets an icon chosen by message type, an
 * unread badge, a title colored by read state, an optional description and the creation time. The
 * unread count arrives as a string and is parsed to a double, then rounded to whole-number text by
 * a DecimalFormat before it becomes the badge number.
 */
package com.solrevik.homepatient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.entity.SystemSmsInfo;
import com.solrevik.homepatient.view.BadgeView;

import java.text.DecimalFormat;

public class MessageListViewAdapter extends RecyclerAdapter<SystemSmsInfo> {
    DecimalFormat mFormat;
    public MessageListViewAdapter(int layoutResId) {
        super(layoutResId);
        // The pattern has only optional digits and no fraction part, so values are rounded to
        // whole numbers without grouping; for example, 3.0 formats as "3" and 0 formats as "0".
        mFormat =new DecimalFormat("######");
    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, int position, SystemSmsInfo info) {
        ImageView imageIcon = (ImageView) holder.findViewById(R.id.message_image);
        TextView title = (TextView) holder.findViewById(R.id.message_title);
        TextView tvDesc = (TextView) holder.findViewById(R.id.message_desc);
        TextView tvTime = (TextView) holder.findViewById(R.id.message_time);
        imageIcon.setVisibility(View.VISIBLE);
        int messageType = info.getMessageType();
        // Types 1 to 4 each pick an icon. Any other type leaves whatever image the recycled view
        // held before.
        if (messageType==1){
            imageIcon.setImageResource(R.drawable.system_message);
        }else if (messageType==2){
            imageIcon.setImageResource(R.drawable.zhixun_message);
        }else if (messageType==3){
            imageIcon.setImageResource(R.drawable.yueyue_message);
        }else if (messageType==4){
            imageIcon.setImageResource(R.drawable.baogao);
        }
        // A new BadgeView is created and attached to the icon on every bind.
        BadgeView badgeView = new BadgeView(holder.getContext());
        badgeView.setTargetView(imageIcon);
        // Non-numeric text makes Double.valueOf throw, and a count too large for an int makes
        // Integer.valueOf throw; in both cases the catch shows 0. An empty string skips parsing
        // and also gives 0.
        try {
            double notReadCount=0D;
            if(!TextUtils.isEmpty(info.getNotReadNum())){
                notReadCount= Double.valueOf(info.getNotReadNum());
            }

            String format = mFormat.format(notReadCount);
            badgeView.setBadgeCount(Integer.valueOf(format));
        } catch (Exception e) {
            e.printStackTrace();
            badgeView.setBadgeCount(0);
        }
        // Read state 0 is shown in black, and any other value uses the item text color.
        if (info.getReadState()!=0){
            title.setTextColor(holder.getContext().getResources().getColor(R.color.item_text_color));
        }else{
            title.setTextColor(holder.getContext().getResources().getColor(R.color.black));
        }
        title.setText(info.getMessageTitle());
        if (TextUtils.isEmpty(info.getMessageContent())){
            tvDesc.setVisibility(View.GONE);
        }else{
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(info.getMessageContent());
        }
        tvTime.setText(info.getCreateTime());
    }
}
