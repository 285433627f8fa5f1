/*
 * Shows a product's group properties as a list of name and value rows. loadData stores the list
 * and attaches a new adapter, which reads the stored field each time it is asked rather than
 * copying the list. The progress bar is hidden at creation and nothing here shows it again.
 */
package com.velvarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.A.Model.productdetail.ProductGroupPropertyModel;
import com.velvarix.entity.MBBItemAttributeBean;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

public class MBBItemDetailMoreAttributeLayout extends RelativeLayout{

	private ListView listView;
	private List<MBBItemAttributeBean> attributeList;
	private ProgressBar loading;
	private String itemId;
	private ArrayList<ProductGroupPropertyModel> propertyList;
	
	public MBBItemDetailMoreAttributeLayout(Context context) {
		super(context);
		init(context);
	}

	public MBBItemDetailMoreAttributeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MBBItemDetailMoreAttributeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		inflate(context, R.layout.layout_mbb_item_detail_more_attribute, this);
		listView = (ListView) findViewById(R.id.listview);
		loading = (ProgressBar) findViewById(com.garnoren.common.R.id.loading);
		loading.setVisibility(GONE);
	}
	
	/**
	 * Each call replaces the adapter so the list redraws from the new properties; a null list
	 * shows zero rows.
	 */
	public void loadData(ArrayList<ProductGroupPropertyModel> propertyList){
		this.propertyList = propertyList;
		listView.setAdapter(new MyAdapter());
	}
	
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return propertyList == null ? 0 : propertyList.size();
		}

		@Override
		public Object getItem(int position) {
			return propertyList == null ? null : propertyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through a ViewHolder kept in the view's tag, so the two lookups run
		 * only when a row is first inflated; positions come below getCount, so the list is
		 * non-null here.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if(convertView == null){
				convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.layout_mbb_item_attribute_item, null);
				vh = new ViewHolder();
				vh.key = (TextView) convertView.findViewById(R.id.key);
				vh.value = (TextView) convertView.findViewById(R.id.value);
				convertView.setTag(vh);
			}
			else{
				vh = (ViewHolder) convertView.getTag();
			}
			vh.key.setText(propertyList.get(position).getPropertyName());
			vh.value.setText(propertyList.get(position).getPropertyValue());
			return convertView;
		}
		
		class ViewHolder{
			TextView key;
			TextView value;
		}
		
	}
}
