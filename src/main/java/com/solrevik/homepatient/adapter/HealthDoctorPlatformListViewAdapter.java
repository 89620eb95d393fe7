/*
 * Binds ArticalDetailInfo articles into rows through RecyclerAdapter's onBindData hook. Each row
 * shows the author avatar, name and optional title, a formatted publish date, the headline and
 * abstract, an optional picture, and a line with read and like counts. The optional views are
 * switched between GONE and VISIBLE on every bind, so a reused holder never keeps the previous
 * article's state.
 */
package com.solrevik.homepatient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.entity.ArticalDetailInfo;
import com.solrevik.homepatient.util.CommonUtils;
import com.solrevik.homepatient.util.ImageLoader;
import com.solrevik.homepatient.view.CircleImageView;

public class HealthDoctorPlatformListViewAdapter extends RecyclerAdapter<ArticalDetailInfo> {

    public HealthDoctorPlatformListViewAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, int position, ArticalDetailInfo info) {
        TextView healthTextTitle = (TextView) holder.findViewById(R.id.tv_health_text_title);
        TextView healthTextContent = (TextView) holder.findViewById(R.id.tv_health_text_content);
        // The view ids are used as the variable names say: tv_text_read_times shows the doctor
        // name, tv_text_write_time the doctor title, and textView45 the date.
        TextView doctorName = (TextView) holder.findViewById(R.id.tv_text_read_times);
        TextView doctorTitle = (TextView) holder.findViewById(R.id.tv_text_write_time);
        TextView readAndLikeCounts = (TextView) holder.findViewById(R.id.tv_health_text_share);
        TextView date = (TextView) holder.findViewById(R.id.textView45);
        ImageView picView = (ImageView) holder.findViewById(R.id.imageview_health);
        CircleImageView avatar = (CircleImageView) holder.findViewById(R.id.imageview_touxiang);
        ImageLoader.getInstance().loadAvatar(holder.getContext(), info.getDoctorAvatar(), avatar);
        doctorName.setText(info.getDoctorName());
        // Both branches set the visibility, so a recycled row that hid the title for one article
        // shows it again for the next article that has one.
        if (TextUtils.isEmpty(info.getDoctorTitle())){
            doctorTitle.setVisibility(View.GONE);
        }else{
            doctorTitle.setVisibility(View.VISIBLE);
            doctorTitle.setText(info.getDoctorTitle());
        }

        // The update time is formatted by CommonUtils.formatDate and followed by fixed label text.
        date.setText(CommonUtils.formatDate(info.getUpdateTime())+" 发布科普");
        healthTextTitle.setText(info.getTitle());
        healthTextContent.setText(info.getContentAbstract());
        if (TextUtils.isEmpty(info.getPicUrl())){
            picView.setVisibility(View.GONE);
        }else{
            picView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadBanner(holder.getContext(), picView, info.getPicUrl());
        }
        // The click count and the like count go on one line, each after its own label. For
        // example, click 120 and count 8 give "阅读120·点赞8".
        readAndLikeCounts.setText("阅读"+info.getClick()+"·点赞"+info.getCount());
    }

}
