/*
 * Binds a list of comment entries to list-view rows, inflating one row layout per entry and
 * caching its row container and four text views in a holder. Each row shows a masked form of the
 * nickname, the creation time, the star rating and the comment text, each after a fixed label
 * prefix. Rows alternate between two background colours by position.
 */
package com.velvarix.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.entity.ItemCommentBean;
import com.britenix.android.velvarix.R;

import java.util.List;

public class ItemCommentAdapter extends BaseAdapter {
	private List<ItemCommentBean> list;
	private LayoutInflater inflater;

	private Activity activity;

	/**
	 * Caches the child views found once per inflated row, so recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHodler {
		public LinearLayout mylistview_item;
		public TextView userName;
		public TextView createTime;
		public TextView reviewRating;
		public TextView comment;
	}

	public ItemCommentAdapter(Activity context, List<ItemCommentBean> objects) {
		this.list = objects;
		this.activity = context;
		this.inflater = activity.getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHodler viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHodler();

			convertView = inflater.inflate(R.layout.productcomment_item, parent,
					false);

			viewHolder.mylistview_item = (LinearLayout) convertView
					.findViewById(R.id.mylistview_item);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.userName);
			viewHolder.createTime = (TextView) convertView
					.findViewById(R.id.createTime);
			viewHolder.reviewRating = (TextView) convertView
					.findViewById(R.id.reviewRating);
			viewHolder.comment = (TextView) convertView
					.findViewById(R.id.comment);
		} else {
			// A recycled row carries the holder stored by setTag at the end of its previous bind.
			viewHolder = (ViewHodler) convertView.getTag();
		}

		// Show only the start of the nickname, masking the rest
		int userNameInt = list.get(position).getNickname().indexOf("@");
		if (userNameInt < 5 && userNameInt != -1) {
			viewHolder.userName.setText("用户名称："
					+ list.get(position).getNickname()
							.substring(0, Math.max(0, userNameInt - 1)) + "**********");
		} else {
			// With no '@', or one at index 5 or later, up to the first five characters are kept:
			// "alexander" becomes "alexa" plus the asterisks, and a three-letter name is kept
			// whole.
			viewHolder.userName.setText("用户名称："
					+ list.get(position).getNickname().substring(0,
							Math.min(5, list.get(position).getNickname().length()))
					+ "**********");
		}
		viewHolder.createTime.setText("评论时间："
				+ list.get(position).getCreateTime());
		viewHolder.reviewRating.setText("评分："
				+ list.get(position).getStar() + "星");
		viewHolder.comment.setText("评论内容："
				+ list.get(position).getComment());

		// 设置ListView背景
		if (position % 2 == 1) {
			// Odd positions are white and even ones light grey, so position 0 is grey, 1 white and
			// 2 grey.
			viewHolder.mylistview_item.setBackgroundColor(Color.WHITE);
		} else {
			viewHolder.mylistview_item.setBackgroundColor(Color.rgb(220, 220,
					220));
		}
		// This runs on every bind, and it is what gives a freshly inflated row its holder for
		// later reuse.
		convertView.setTag(viewHolder);
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

}
