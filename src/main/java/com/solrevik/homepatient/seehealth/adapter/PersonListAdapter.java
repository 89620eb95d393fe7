/*
 * Shows one row per patient with name, sex, age, address and phone, plus a round avatar that shows
 * up to the last two characters of the name over a coloured background. The colour comes from the
 * last character of the name: when ColorUtils.isChinese accepts it, the hex digits of its URL
 * encoding become the colour; otherwise a fixed colour is used.
 */
package com.solrevik.homepatient.seehealth.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.javabean.PersonListItemInfo;
import com.solrevik.homepatient.seehealth.utils.ColorUtils;
import com.solrevik.homepatient.view.CircleImageView;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 就诊人列表的适配器
 */
public class PersonListAdapter extends BaseAdapter {
	
	private ArrayList<PersonListItemInfo> persons;
	private Context context;

	private LayoutInflater inflater;

	/**
	 * 创建一个适配器
	 * 
	 * @param context
	 *            应用程序上下文
	 * @param persons
	 *            就诊人列表
	 */
	public PersonListAdapter(Context context, ArrayList<PersonListItemInfo> persons) {
		super();
		this.context = context;
		this.persons = persons;
		this.inflater = LayoutInflater.from(context);

	}
	
	/**
	 * Holds the row's views, which are found once at inflation and reused through the convertView
	 * tag.
	 */
	private class PersonViewHolder

	{
		private TextView nameView;
		private TextView genderView;
		private TextView ageView;
		private TextView addressView;
		private TextView phoneView;
		private CircleImageView headImage;
		private TextView headText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PersonViewHolder viewHolder;
		// 初始化适配器
		if (convertView == null) {
			viewHolder = new PersonViewHolder();

			convertView = inflater.inflate(R.layout.e_item_person_lsit, null);

			viewHolder.nameView = (TextView) convertView.findViewById(R.id._tv_person_name);
			viewHolder.genderView = (TextView) convertView.findViewById(R.id._tv_person_gender);
			viewHolder.ageView = (TextView) convertView.findViewById(R.id._tv_person_age);
			viewHolder.addressView = (TextView) convertView.findViewById(R.id._tv_person_address);
			viewHolder.phoneView = (TextView) convertView.findViewById(R.id._tv_person_phoneNum);
			viewHolder.headImage=(CircleImageView) convertView.findViewById(R.id._iv_head_img);
			viewHolder.headText = (TextView) convertView.findViewById(R.id._iv_head_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PersonViewHolder) convertView.getTag();
		}

		viewHolder.nameView.setText(persons.get(position).getPatientName());
		viewHolder.genderView.setText(persons.get(position).getSex());
		viewHolder.ageView.setText(persons.get(position).getAge());
		viewHolder.addressView.setText(persons.get(position).getAddress());
		viewHolder.phoneView.setText(persons.get(position).getMobile());
		// The background is reset from e_shape on every bind; getBackground must then be a
		// GradientDrawable for the cast, and its colour is set below on a mutated copy, so each
		// row keeps its own colour instead of changing the state all e_shape drawables share.
		viewHolder.headImage.setBackgroundResource(R.drawable.e_shape);
		GradientDrawable bgShape = (GradientDrawable) viewHolder.headImage.getBackground().mutate();
		String patientName=persons.get(position).getPatientName();
		//显示名字
		if(patientName.length()>2){//判断名字是否大于两个字 ，如果大于取后两个字显示
			patientName=patientName.substring(patientName.length()-2);	
		}
		viewHolder.headText.setVisibility(View.VISIBLE);
		viewHolder.headText.setText(patientName);
		//显示背景颜色
		if(patientName.length()>1){//判断名字是否多于一个字 ，如果是则取最后一个字
			patientName=patientName.substring(patientName.length()-1);	
		}
		if(ColorUtils.isChinese(patientName)){//如果返回true为中文，false为英文
			// URLEncoder.encode(String) uses the platform default charset, and stripping the
			// percent signs turns an encoding like "%AB%CD%EF" into "#ABCDEF". Color.parseColor
			// accepts only six or eight hex digits after '#', so a character whose encoding yields
			// another length throws IllegalArgumentException.
			String colorText= "#" + URLEncoder.encode(patientName).replace("%", "");//用编码后的十六进制值作为颜色值
			bgShape.setColor(Color.parseColor(colorText));
		}else {
			bgShape.setColor(Color.parseColor("#39D4D9"));
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {

		// Always returns null, and getItemId always returns 0; rows are built straight from
		// persons in getView, so callers cannot look items up through these.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	

}
