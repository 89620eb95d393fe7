/*
 * Binds each AddressEntity to a row by showing its address and contact name. It registers child
 * clicks on the draggable body and on the delete view, so BaseQuickAdapter's child-click callback
 * can handle a tap and a delete separately.
 */
package com.solrevik.homepatient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solrevik.homepatient.R;
import com.solrevik.homepatient.entity.AddressEntity;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressEntity, MyBaseViewHolder> {


    public AddressAdapter(int layoutResId, List<AddressEntity> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(MyBaseViewHolder helper, AddressEntity item) {
        helper.setText(R.id.tv_address_detail, item.getAddress())
                .setText(R.id.tv_address_title, item.getConnectName());
        helper.addOnClickListener(R.id.ll_draggable);
        helper.addOnClickListener(R.id.tv_del);
    }
}
