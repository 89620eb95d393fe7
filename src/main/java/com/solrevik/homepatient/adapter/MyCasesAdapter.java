/*
 * Binds ReportEntity rows under one label chosen by the constructor's type (0, 1, or anything
 * else). Each row shows the sending date, the symptom description, and a marker that appears when
 * readType is "1". It also registers child clicks on the delete view and on the draggable body.
 */
package com.solrevik.homepatient.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.entity.ReportEntity;
import com.solrevik.homepatient.util.CommonUtils;

import java.util.List;

public class MyCasesAdapter extends BaseQuickAdapter<ReportEntity, MyBaseViewHolder> {

    String name="";
    public MyCasesAdapter(@LayoutRes int layoutResId, @Nullable List<ReportEntity> data,int type) {
        super(layoutResId, data);
        if(type==0){
            name="检查报告";
        }else if(type==1){
            name="体检报告";
        }
        else{
            name="电子病例";
        }
    }

    @Override
    protected void convert(MyBaseViewHolder helper, ReportEntity item) {
        // A sending time that contains a dash is shown as it is. Any other value is parsed by
        // CommonUtils.parseTime and formatted again by CommonUtils.formatDateTime.
        if (item.getSendingTime().contains("-")){
            helper.setText(R.id.tv_date,item.getSendingTime());
        }else{
            helper.setText(R.id.tv_date, CommonUtils.formatDateTime(CommonUtils.parseTime(item.getSendingTime()),false));
        }
        helper.setText(R.id.tv_name,name);
        helper.setText(R.id.tv_describe,item.getSymptomDescription());
        helper.addOnClickListener(R.id.tv_del);
        helper.addOnClickListener(R.id.ll_draggable);
        // Comparing from the literal means a null readType hides the marker instead of throwing.
        helper.setVisible(R.id.tv_read,"1".equals(item.getReadType()));
    }
}
