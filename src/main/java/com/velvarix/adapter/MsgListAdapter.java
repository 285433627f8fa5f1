/*
 * Binds message beans to rows holding an icon, title, date and content. It uses the standard
 * holder pattern: the MsgView is created when a row is inflated and read back from the tag when a
 * row is reused.
 */
package com.velvarix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.entity.MBBMsgBean;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.date.DateUtils;
import com.britenix.android.velvarix.R;

import java.util.List;

public class MsgListAdapter extends BaseAdapter {
	
	private List<MBBMsgBean> msgList;
	
	private LayoutInflater inflater;
	
	public MsgListAdapter(Activity activity, List<MBBMsgBean> msgList){
		this.msgList = msgList;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return msgList == null ? 0 : msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList == null ? null : msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgView msgView;
		if(convertView == null){
			// Passing the parent with attachToRoot false applies the parent's layout params
			// without adding the row to it.
			convertView = inflater.inflate(R.layout.msg_box_listview_item, parent,false);
			msgView = new MsgView();
			
			msgView.titleIcon = (ImageView) convertView.findViewById(R.id.title_icon);
			msgView.title = (TextView) convertView.findViewById(R.id.title);
			msgView.time = (TextView) convertView.findViewById(R.id.time);
			msgView.content = (TextView) convertView.findViewById(R.id.content);
			
			convertView.setTag(msgView);
		}else{
			msgView = (MsgView)convertView.getTag();
		}
		
		MBBMsgBean msg = msgList.get(position);
		ImageUtils.getInstance().display(msgView.titleIcon, msg.getIconUrl());
		msgView.title.setText(msg.getTitle());
		// Shows the update time as year.month.day, dropping the time of day.
		msgView.time.setText(DateUtils.dateToString(msg.getUpdateTime(), "yyyy.MM.dd"));
		msgView.content.setText(msg.getContent());
		return convertView;
	}
	
	class MsgView{
		ImageView titleIcon;
		TextView title;
		TextView time;
		TextView content;
	}

}
