/*
 * Shows the signed-in user's favourite products in a pull-to-refresh grid, loaded page by page
 * through MYunApi and keeping only entries whose SKU has a supply price. A tap opens item detail,
 * except in edit mode, where it toggles the item in selectedItems. The edit button switches edit
 * mode and the delete bar, and the back key leaves edit mode before it closes the screen. Delete
 * asks for confirmation, sends the selected SKU numbers to the server and drops those rows locally
 * once the server succeeds. The user data cache is initialised in onCreate before any request
 * runs, since every request reads the user's SysNo from it.
 */
package com.velvarix.activity.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.A.Model.Customer.CollectionModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velvarix.activity.BaseActivity;
import com.velvarix.adapter.FavoriteListAdapter;
import com.velvarix.tools.DensityUtil;
import com.velvarix.tools.DialogUtil;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.PullToRefreshListViewListener;
import com.velvarix.tools.PullToRefreshListViewUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.ViewInject;

/**
 * 我的收藏
 */
public class MBBFavAct extends BaseActivity
{
	private static final String TAG = "MBBFavAct";
	@ViewInject(id = com.garnoren.common.R.id.gridview)
	private PullToRefreshGridView gridView;
	/**
	 * Also the adapter's backing list, changed only in place with clear, add and remove and never
	 * reassigned, so the adapter keeps seeing the current rows.
	 */
	private List<CollectionModel> itemList = new ArrayList<CollectionModel>();
	/**
	 * Used as the page size for both the first-page refresh and the following pages.
	 */
	private int pageSize = 20;
	private FavoriteListAdapter listViewAdapter;
	
	@ViewInject(click = "back", id = R.id.back)
	private ImageView back;
	private PullToRefreshListViewUtil pullToRefreshListViewUtil;
	@ViewInject(click = "onEdit", id = R.id.edit)
	private TextView edit;
	@ViewInject(click = "onDelete", id = R.id.delete)
	private Button delete;
	/**
	 * Stays null until edit mode is first entered; onEdit creates it there, and edit-mode clicks
	 * and deletes rely on that.
	 */
	private List<CollectionModel> selectedItems;
	@ViewInject(id = R.id.edit_layout)
	private RelativeLayout editLayout;
	@ViewInject(id = R.id.nofavorite_tip)
	private TextView nofavorite;
	/**
	 * Cell width for the two-column grid: the screen width minus three 9dp gaps, halved. For
	 * example, 1080px with 9dp equal to 27px gives (1080 - 81) / 2 = 499.
	 */
	private int imgWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mbb_fav);
		MBBNewUserDataCache.getInstance().init();
		initView();
		initData();

	}

	private void initView()
	{
		imgWidth = (getDisplayMetrics().widthPixels - DensityUtil.dip2px(9.0F) * 3) / 2;
		listViewAdapter = new FavoriteListAdapter(this,itemList);
		pullToRefreshListViewUtil = new PullToRefreshListViewUtil(gridView);
		pullToRefreshListViewUtil.setAdapter(listViewAdapter);

		pullToRefreshListViewUtil.setOnRefreshListener(new PullToRefreshListViewListener()
		{
			@Override
			public void onRefresh()
			{
				Log.i(TAG, "onRefresh");
				// A refresh always asks for page 1 and replaces the whole list, rather than adding
				// to it.
				MYunApi.getcollectionlist(MBBNewUserDataCache.getInstance().getUserModel().getSysNo(), 1, pageSize, getTag(), new MYunRequestCallback<ArrayList<CollectionModel>>()
				{
					@Override
					public void onSuccess(ArrayList<CollectionModel> result)
					{
						itemList.clear();
						// Entries without a supply price are dropped, so a full page of 20 from
						// the server can show fewer than 20 cells.
						for (CollectionModel entry : result)
						{
							if (entry.getProductSku().getProductSkuSupplyPrice() != null)
							{
								itemList.add(entry);
							}
						}

						hideLoading();
						pullToRefreshListViewUtil.onRefreshComplete();
					}

					@Override
					public void onFailure(String result)
					{
						hideLoading();
						pullToRefreshListViewUtil.onRefreshComplete();
						AppContext.getInstance().showLongToast(result);
					}
				});
			}

			@Override
			public void onNext(int nextPageIndex)
			{
				Log.i(TAG, "onNext");
				MYunApi.getcollectionlist(MBBNewUserDataCache.getInstance().getUserModel().getSysNo(), nextPageIndex, pageSize, getTag(), new MYunRequestCallback<ArrayList<CollectionModel>>()
				{
					@Override
					public void onSuccess(ArrayList<CollectionModel> result)
					{
						// An empty page means there are no more favourites, so nothing is added.
						if (result.size() == 0)
						{
							return;
						}
						for (CollectionModel entry : result)
						{
							if (entry.getProductSku().getProductSkuSupplyPrice() != null)
							{
								itemList.add(entry);
							}
						}
						pullToRefreshListViewUtil.onRefreshComplete();
					}

					@Override
					public void onFailure(String result)
					{
						AppContext.getInstance().showLongToast(result);
					}

				});
			}

		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// In edit mode, the cell's selector view, the model's selected flag and
				// selectedItems are all kept in step. The position indexes itemList directly.
				if (listViewAdapter.isEdit())
				{
					FavoriteListAdapter.ViewHolder viewHolder = (FavoriteListAdapter.ViewHolder) view.getTag();
					viewHolder.editSelecter.setSelected(!viewHolder.editSelecter.isSelected());
					if (viewHolder.editSelecter.isSelected()) 
					{
						selectedItems.add(itemList.get(position));
						itemList.get(position).setSelected(true);
					}else
					{
						// Removal goes by CollectionModel equality, taking out the first match.
						selectedItems.remove(itemList.get(position));
						itemList.get(position).setSelected(false);
					}
					
				} else
				{
					Intent intent = new Intent();
					// The detail screen gets the product group number as "spu" and the SKU number
					// as "sku".
					intent.putExtra("spu", itemList.get(position).getProductGroupSysNo());
					intent.putExtra("sku", itemList.get(position).getSkuSysNo());
					MBBActDispatcher.goMBBItemDetailAct(AppContext.getInstance(), intent);

				}

			}
		});
	}
	
	private void initData(){
		// This loading state is hidden when the first refresh finishes.
		showLoading();
		pullToRefreshListViewUtil.loadFirst();
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 编辑状态下返回键只退出编辑
		boolean flag = false;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// While editing, back only calls onEdit to leave edit mode and consumes the key. Any
			// other case falls through to the default handling.
			if (listViewAdapter != null && listViewAdapter.isEdit()) {
				onEdit(edit);
				flag = true;
			}   
			break;
		default:
			break;
		}
		if (flag)
			return flag;
		else
			return super.onKeyDown(keyCode, event);
	}
	
	public void onEdit(View v){
		if (listViewAdapter!=null) {
			// Flips edit mode, relabels the button to match and redraws so the cells show or hide
			// their selectors.
			listViewAdapter.setEdit(!listViewAdapter.isEdit());
			edit.setText(listViewAdapter.isEdit()? "完成": "编辑");
			listViewAdapter.notifyDataSetChanged();
			if (listViewAdapter.isEdit()) {
				// The selection list is created only once and is kept across edit sessions.
				if (selectedItems == null) {
					selectedItems = new ArrayList<CollectionModel>();
				}
				editLayout.setVisibility(View.VISIBLE);
			}else{
				editLayout.setVisibility(View.GONE);
			}
			
		}
	}
	
	public void onDelete(View v){
		// The confirmation text includes the number of items currently selected.
		DialogUtil.getInstance().showDialog(this, null, String.format("是否删除选中的%s个商品", selectedItems.size()),
				"删除", new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				delFavItem();
				dialog.dismiss();
				
			}
		}, "取消", new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				
			}
		});
	}
	
	private void delFavItem(){
		if (selectedItems != null) {
			// The delete request carries only the SKU numbers of the selected items.
			ArrayList<Integer> skuid = new ArrayList<Integer>();
			for(CollectionModel item : selectedItems){
				skuid.add(item.getSkuSysNo());
			}
			
			MYunApi.delCollection(MBBNewUserDataCache.getInstance().getUserModel().getSysNo(), skuid, getTag(),

			new MYunRequestCallback<String>()

			{
				@Override
				public void onSuccess(String result)
				{
					// Local rows are removed only after the server confirms the delete.
					// selectedItems is emptied afterwards.
					for(CollectionModel item : selectedItems){
						// Rows are removed by object equality with the selected models.
						itemList.remove(item);
					}
					selectedItems.clear();
					listViewAdapter.notifyDataSetChanged();
					AppContext.getInstance().showLongToast("删除成功");
				}

				@Override
				public void onFailure(String result)
				{
					AppContext.getInstance().showLongToast(result);
				}
			});
			listViewAdapter.notifyDataSetChanged(); 
		}
	}
	
	
	

}
