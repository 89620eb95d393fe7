/*
 * Renders report messages in the chat list. newView inflates the item layout and stores a holder
 * in the view's tag, and bindView reads that holder back to fill the item. Each bound item is
 * sized to 65% of the screen width, gets a left or right bubble by message direction, and shows
 * its pictures in a five-column grid under the case type name and description. The conversation
 * summary is the case type name, and a tap opens the report detail screen for the case id.
 */
package com.solrevik.homepatient.rong;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.health.UpdateReportActivity;
import com.solrevik.homepatient.adapter.ReportMessageAdapter;
import com.solrevik.homepatient.entity.ReportMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;

@ProviderTag(messageContent = ReportMessage.class)
public class ReportMessageProvider extends IContainerItemProvider.MessageProvider<ReportMessage> {

    @Override
    public void bindView(View view, int position, ReportMessage content, UIMessage message) {
        bindReportView(view, position, content, message);
    }

    @Override
    public Spannable getContentSummary(ReportMessage data) {
        return buildSummary(data);
    }

    @Override
    public void onItemClick(View view, int position, ReportMessage content, UIMessage message) {
        openReportDetail(view, position, content, message);
    }

    /**
     * Caches the child views; newView must store it as the tag before bindReportView casts the tag
     * back.
     */
    private class ReportViewHolder {
        TextView titleView;
        TextView describeView;
        RecyclerView picturesRecycler;
        View itemLayout;
    }

    public void bindReportView(View v, int position, ReportMessage content, UIMessage message) {
        ReportViewHolder viewHolder = (ReportViewHolder) v.getTag();

        DisplayMetrics displayMetrics = v.getResources().getDisplayMetrics();
        // On a screen 1080 px wide, totalWidth is 702 and each of the five picture cells gets 702
        // / 5 = 140 px.
        int totalWidth = (int) (displayMetrics.widthPixels * 0.65);
        int itemWidth = totalWidth / 5;

        ViewGroup.LayoutParams layoutParams = viewHolder.itemLayout.getLayoutParams();
        layoutParams.width = totalWidth;
        viewHolder.itemLayout.setLayoutParams(layoutParams);

        // Messages this user sent get the right-hand bubble; received ones get the left-hand
        // bubble.
        if (message.getMessageDirection() == io.rong.imlib.model.Message.MessageDirection.SEND) {//消息方向，自己发送的
            viewHolder.itemLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        if (!TextUtils.isEmpty(content.getPicturePath())) {
            // Paths are comma separated, so "a.jpg,b.jpg" gives two cells. A string made only of
            // commas splits to an empty array, and no adapter is set for it.
            String[] pics = content.getPicturePath().split(",");
            if (pics.length > 0) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(v.getContext(), 5);
                viewHolder.picturesRecycler.setLayoutManager(gridLayoutManager);
                List<String> picturePaths = new ArrayList<>();
                for (int i = 0; i < pics.length; i++) {
                    picturePaths.add(pics[i]);
                }
                ReportMessageAdapter picAdapter = new ReportMessageAdapter(R.layout.adapter_report_pic, picturePaths, itemWidth);
                viewHolder.picturesRecycler.setAdapter(picAdapter);
            }
        } else {
            // With no paths, a new adapter with a null list still replaces whatever adapter a
            // reused item view held.
            ReportMessageAdapter picAdapter = new ReportMessageAdapter(R.layout.adapter_report_pic, null, itemWidth);
            viewHolder.picturesRecycler.setAdapter(picAdapter);
        }
        viewHolder.titleView.setText(content.getCaseTypeName());
        viewHolder.describeView.setText(content.getSymptomDescription());
    }

    public Spannable buildSummary(ReportMessage data) {
        // Only the case type name is used as the summary text for this message.
        Spannable spannable = new SpannableString(data.getCaseTypeName());
        return spannable;
    }

    public void openReportDetail(View v, int position, ReportMessage content, UIMessage message) {
        Intent intent = new Intent(v.getContext(), UpdateReportActivity.class);
        // "common_model" carries the case id and "data" is fixed at 1 for the detail screen.
        intent.putExtra("common_model", content.getCaseId());
        intent.putExtra("data", 1);
        v.getContext().startActivity(intent);

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated without a parent; the bubble width is set later in bindReportView.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_report_message, null);
        ReportViewHolder holder = new ReportViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.tv_title);
        holder.describeView = (TextView) view.findViewById(R.id.tv_describe);
        holder.picturesRecycler = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        holder.itemLayout = view.findViewById(R.id.itemLayout);
        view.setTag(holder);
        return view;
    }
}
