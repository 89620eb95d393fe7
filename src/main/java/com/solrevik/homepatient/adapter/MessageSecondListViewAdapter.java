/*
 * Binds MessageEntity rows through RecyclerAdapter's onBindData hook, showing the title, content,
 * an optional picture and a creation time formatted by CommonUtils. A message type can be stored
 * from outside through setMessageType.
 */
package com.solrevik.homepatient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.entity.MessageEntity;
import com.solrevik.homepatient.util.CommonUtils;
import com.solrevik.homepatient.util.ImageLoader;

public class MessageSecondListViewAdapter extends RecyclerAdapter<MessageEntity> {


    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
    int messageType;
    public MessageSecondListViewAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, int position, MessageEntity info) {
        ImageView messageImage = (ImageView) holder.findViewById(R.id.message_image);
        TextView messageTitle = (TextView) holder.findViewById(R.id.message_title);
        TextView messageDesc = (TextView) holder.findViewById(R.id.message_desc);
        TextView messageTime = (TextView) holder.findViewById(R.id.message_time);
        holder.findViewById(R.id.detail_layout);

        messageTitle.setText(info.getTitle());
        messageDesc.setText(info.getContent());
        // Visibility is set on every bind, so a recycled row follows the current item's picture:
        // it is hidden when the URL is empty and shown otherwise.
        messageImage.setVisibility(TextUtils.isEmpty(info.getPic())?View.GONE:View.VISIBLE);
        ImageLoader.getInstance().loadBanner(holder.getContext(),messageImage,info.getPic());
        messageTime.setText(CommonUtils.formatTime(info.getCreateTime()));
    }
}
