/*
 * Shows a list of picture URLs in a RecyclerView. Each row is inflated from the layout passed in
 * and forced to an itemWidth square, then bound by handing its URL to ImageLoader together with
 * the row's iv_pic image.
 */
package com.solrevik.homepatient.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Square thumbnails of a report message's pictures, each itemWidth pixels wide.
 */
public class ReportMessageAdapter extends RecyclerView.Adapter<ReportMessageAdapter.PicHolder> {

    private final int layoutResId;
    private final List<String> pics;
    private final int itemWidth;

    public ReportMessageAdapter(int layoutResId, List<String> pics, int itemWidth) {
        this.layoutResId = layoutResId;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.pics = pics == null ? new ArrayList<String>() : pics;
        this.itemWidth = itemWidth;
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // Overrides whatever size the inflated layout declares with itemWidth by itemWidth, which
        // keeps every thumbnail square.
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemWidth));
        return new PicHolder(view);
    }

    @Override
    public void onBindViewHolder(PicHolder holder, int position) {
        ImageLoader.display(holder.picView, pics.get(position));
    }

    @Override
    public int getItemCount() {
        return pics.size();
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        final ImageView picView;

        PicHolder(View itemView) {
            super(itemView);
            // The layout given to the constructor must contain an ImageView with id iv_pic for
            // this lookup and cast to succeed.
            picView = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }
}
