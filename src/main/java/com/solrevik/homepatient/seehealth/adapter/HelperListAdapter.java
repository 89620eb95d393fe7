package com.solrevik.homepatient.seehealth.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.MedicationActivity;
import com.solrevik.homepatient.seehealth.MedicationInfoActivity;

import java.util.List;
import java.util.Map;

/**
 * Two-line rows of the drug helper ("title", "subhead"). Mode 0 rows (drug sorts, key "parentId")
 * open the sort's classes, mode 7 rows (search hits, keys "Drug_Id" and "title") open the drug; the screens
 * of the other modes handle taps themselves.
 */
public class HelperListAdapter extends ListRowAdapter<Map<String, String>> {
    private int mode;

    public HelperListAdapter(Context context, List<Map<String, String>> items, int mode) {
        super(context, items);
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = row(R.layout.e_item_helper, convertView, parent);
        final Map<String, String> item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_helper_title)).setText(item.get("title"));
        ((TextView) convertView.findViewById(R.id.tv_helper_subhead)).setText(item.get("subhead"));
        if (mode == 0 || mode == 7) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, mode == 0 ? MedicationActivity.class : MedicationInfoActivity.class);
                    if (mode == 0) {
                        intent.putExtra("parentId", item.get("parentId"));
                    } else {
                        intent.putExtra("Drug_Id", item.get("Drug_Id"));
                        intent.putExtra("Drug_title", item.get("title"));
                    }
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }
}
