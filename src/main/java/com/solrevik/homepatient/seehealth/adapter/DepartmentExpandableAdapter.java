/*
 * Backs an expandable list of groups and their child entries, each a string map: groups are read
 * by the keys "name" and "id", children by "1name" and "1id". Group rows show the name with an up
 * or down arrow chosen by expansion state, and child rows show "1name". A tap on a child row or on
 * its text goes to openDetail, which starts ClinicalGuideActivity with extras taken from either
 * the group or the child, depending on the child's position.
 */
package com.solrevik.homepatient.seehealth.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.ClinicalGuideActivity;

import java.util.List;
import java.util.Map;

/**
 * 可展开列表Adapter
 */
public class DepartmentExpandableAdapter extends BaseExpandableListAdapter {
	   
	// 上下文对象 
	private Context context;
	private LayoutInflater inflater;
	   
	// 分组和组数据 
	List<Map<String, String>> groups;
	   
	// 子条目组数据 
	List<List<Map<String, String>>> children;
	private TextView childContent;
	   
	// 构造函数 
	public DepartmentExpandableAdapter(Context ctx,
			List<Map<String, String>> groups,
			List<List<Map<String, String>>> children) {
		this.context = ctx;
		this.inflater = LayoutInflater.from(ctx);
		this.groups = groups;
		this.children = children;
	}
	   
	// ExpandableListAdapter接口实现
	   
	public Object getGroup(int groupPosition) {
		// Returns the index itself rather than the group's map.
		return groupPosition;
	}
	   
	public Object getChild(int groupPosition, int childPosition) {
		// children is indexed by group, so children.get(g) must exist for each group g, or this
		// method and getChildrenCount throw.
		return children.get(groupPosition).get(childPosition).get("1name");
	}
	   
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	   
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	   
	public int getGroupCount() {
		return groups.size();
	}
	   
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}
	
	class GroupViewHolder {
		TextView title;
		ImageView arrowIcon;
	}
	   
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// 初始化列表要加载的布局信息 
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.e_item_myclinical, null);

			holder = new GroupViewHolder();

			holder.title = (TextView)convertView.findViewById(R.id._tv_my_prescription_title1);
			   holder.arrowIcon = (ImageView)convertView.findViewById(R.id._item_group_tubiao1);

			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder)convertView.getTag();
		}
		holder.title.setText(groups.get(groupPosition).get("name"));
		 if (isExpanded) {
		        holder.arrowIcon.setImageResource(R.drawable.e_up);
		    } else {
		        holder.arrowIcon.setImageResource(R.drawable.e_details);
		    }
		return convertView;
	}
	   
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
    if (convertView == null){
             convertView = inflater.inflate(R.layout.e_item_child_my_prescription, null);
     }
     // Child rows use no holder; the text view is looked up on each bind and stored in a single
     // field that every row overwrites.
     childContent = (TextView) convertView.findViewById(R.id._tv_child_mypre_content);
     
     childContent.setText(children.get(groupPosition).get(childPosition).get("1name"));
   
     convertView.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			openDetail(childPosition, groupPosition);
			
		}
	});
     
     // Both the row and its text view get the same handler, so a tap opens the detail whichever of
     // the two receives it.
     childContent.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			openDetail(childPosition, groupPosition);
			
		}
	});
     return convertView;
}



	private void openDetail(int childPosition, int groupPosition) {
		Intent intent = new Intent();
		intent.setClass(context, ClinicalGuideActivity.class);
		// Child 0 sends the group's "id" under "id" with type 0; any other child sends its own
		// "1id" under "idname" with type 1. For example, in group 2, child 0 sends group 2's id,
		// while child 3 sends child 3's "1id". The name extra comes from the same source.
		if(childPosition != 0){
		intent.putExtra("idname", children.get(groupPosition).get(childPosition).get("1id"));
		intent.putExtra("name", children.get(groupPosition).get(childPosition).get("1name"));
		intent.putExtra("type", 1);
		}else {
			intent.putExtra("id", groups.get(groupPosition).get("id"));
			intent.putExtra("name", groups.get(groupPosition).get("name"));
			intent.putExtra("type", 0);
		}
		// The intent carries no new-task flag, so the context passed in is expected to be an
		// Activity.
		context.startActivity(intent);
	}
	   
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	   
	public boolean hasStableIds() {
		return true;
	}
}
