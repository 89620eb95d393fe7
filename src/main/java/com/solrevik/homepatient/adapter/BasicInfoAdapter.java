/*
 * Shows a single-choice list of BasicSelect options. A SparseBooleanArray keyed by row position
 * marks the selected row and controls whether each row's check icon is visible. The constructor
 * marks the initial position, reselect moves the mark and redraws, and getSelectedItem returns the
 * item at the lowest marked key.
 */
package com.solrevik.homepatient.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.entity.BasicSelect;

import java.util.List;

public class BasicInfoAdapter extends BaseQuickAdapter<BasicSelect,BaseViewHolder> {

    SparseBooleanArray sparseBooleanArray;

    /**
     * The data list must not be null, since its size is read. A position outside 0..size-1 leaves
     * no row marked; for example, position -1 with three items stores false at keys 0, 1 and 2.
     */
    public BasicInfoAdapter(@LayoutRes int layoutResId, @Nullable List<BasicSelect> data,int position) {
        super(layoutResId, data);
        sparseBooleanArray=new SparseBooleanArray(data.size());
        for (int i = 0; i < data.size(); i++) {
            sparseBooleanArray.put(i,position==i);
        }
    }
    public BasicSelect getSelectedItem(){
        // The value -1 stands for "no key is true", in which case null is returned.
        int position=-1;
        for (int i = 0; i < sparseBooleanArray.size(); i++) {
            if (sparseBooleanArray.get(i)){
                position=i;
                break;
            }
        }
        return position>-1?getItem(position):null;
    }

    public void reselect(int position){
        if (sparseBooleanArray==null){
            return;
        }
        // Only the keys written in the constructor are rewritten, because size() counts stored
        // mappings, so rows added later are never marked.
        for (int i = 0; i < sparseBooleanArray.size(); i++) {
            sparseBooleanArray.put(i,position==i);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BasicSelect item) {
        // Rows of type 0 show the color card and all other types hide it. Both branches run
        // because holders are reused.
        if (item.type==0){
            helper.setVisible(R.id.cardView,true);
        }else{
            helper.setVisible(R.id.cardView,false);
        }
        helper.setVisible(R.id.iv_select,sparseBooleanArray.get(helper.getAdapterPosition()));
        helper.setText(R.id.tv_title,item.title)
                .setText(R.id.tv_name,item.name);
        // Color.parseColor expects text such as #RRGGBB and throws IllegalArgumentException for
        // anything it cannot parse.
        if (!TextUtils.isEmpty(item.color)&&item.type==0){
            CardView cardView = (CardView) helper.itemView.findViewById(R.id.cardView);
            cardView.setCardBackgroundColor(Color.parseColor(item.color));
        }

    }
}
