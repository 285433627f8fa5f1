package com.velvarix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.activity.member.MBBMsgListAct;
import com.velvarix.entity.MBBMsgTypeBean;
import com.velvarix.tools.image.ImageUtils;
import com.readystatesoftware.viewbadger.BadgeView;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.List;

/**
 * 消息中心列表、类别适配器
 */
public class MsgTypeAdapter extends BaseAdapter {

	private List<MBBMsgTypeBean> msgTypeList;
	
	private LayoutInflater inflater;
	
	private Activity activity;
	
	public MsgTypeAdapter(Activity activity, List<MBBMsgTypeBean> msgTypeList) {
		this.msgTypeList = msgTypeList;
		this.activity = activity;
		this.inflater = this.activity.getLayoutInflater();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return msgTypeList == null ? 0 : msgTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgTypeList == null ? null : msgTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an id only holds until the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MBBMsgTypeBean msgType = msgTypeList.get(position);
		MsgTypeView view;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msg_center_listview_item,
					parent, false);
			view = new MsgTypeView();

			view.icon = (ImageView) convertView.findViewById(R.id.icon);
			view.title = (TextView) convertView.findViewById(R.id.title);
			view.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(view);

			// A badge only exists when the type had unread messages, so the click handler checks
			// it for null before hiding it.
			if (msgType.getUnReadCount() > 0) {
				view.badge = new BadgeView(AppContext.getInstance(),
						view.icon);
				view.badge.setText(String.valueOf(msgType.getUnReadCount()));
				view.badge.show();
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					msgType.setUnReadCount(0);
					if (view.badge != null) {
						view.badge.hide();
					}
					Intent intent = new Intent(activity, MBBMsgListAct.class);
					// The message list screen gets the type code as "messageType" and the type
					// name as "title".
					intent.putExtra("messageType", msgType.getCode());
					intent.putExtra("title", msgType.getName());
					activity.startActivity(intent);
				}
			});
		} else {
			// Recycled rows take the holder stored in the tag and skip the view lookups.
			view = (MsgTypeView) convertView.getTag();
		}
        
		// Text and icon are set on every call, for new and recycled rows alike.
		view.title.setText(msgType.getName());
		view.content.setText(msgType.getSubName());
		ImageUtils.getInstance().display(view.icon, msgType.getIconUrl());
		return convertView;
	}

	public class MsgTypeView {
		public ImageView icon;
		public TextView title;
		public TextView content;
		public BadgeView badge;
	}
}
