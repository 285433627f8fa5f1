/*
 * Adapter for the items the user has published, used inside a fragment. Each row is an
 * OrderItemView in the mine-list layout, showing the item and its enabled state. Tapping a row
 * opens a vertical menu with four buttons. Preview and edit start activities and pass the item
 * serialized to JSON. Delete asks for confirmation, then asks the server to delete the item and
 * removes it from the shared list on the result callback. Cancel only closes the menu.
 */
package com.velvarix.ershou.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvarix.activity.BaseFragment;
import com.velvarix.api.MapiService;
import com.velvarix.ershou.activity.ESItemDetailAct;
import com.velvarix.ershou.activity.ESPublishAct;
import com.velvarix.ershou.bean.ESItemBean;
import com.velvarix.ershou.view.OrderItemView;
import com.velvarix.widget.dialog.DialogTitle2Buttons;
import com.velvarix.widget.dialog.DialogVerticalButton;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.AppContext;

import java.util.List;

/**
 * 我的交易商品列表适配器
 */
public class ESMineListAdapter extends BaseAdapter{

    /**
     * Activities are started through this fragment, so results come back to the fragment.
     */
    private BaseFragment mineFrg;
    private List<ESItemBean> mItemList;

    /**
     * Dates in the item are written in this pattern when it is serialized for the preview and edit
     * screens.
     */
    private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public ESMineListAdapter(BaseFragment mineFrg, List<ESItemBean> itemList) {
        this.mineFrg = mineFrg;
        this.mItemList = itemList;
    }

    @Override
    public int getCount() {
        return mItemList != null ? mItemList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItemList != null ? mItemList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are built in code as OrderItemView instances, with no layout inflation.
            convertView = new OrderItemView(mineFrg.getActivity());
        }

        final ESItemBean item = mItemList.get(position);
        ((OrderItemView) convertView).setLocation(OrderItemView.LOCATION.MINE_LIST);
        ((OrderItemView) convertView).setItemState(item.getEnable());
        // The first row hides its upper connecting line.
        if (position == 0) {
            ((OrderItemView) convertView).getUpline().setVisibility(View.GONE);
        }
        ((OrderItemView) convertView).updateView(item);

        ((OrderItemView) convertView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DialogVerticalButton dialog = new DialogVerticalButton(mineFrg.getActivity());
                dialog.addButton("预览", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AppContext.getInstance(), ESItemDetailAct.class);
                        // The receiving activity gets the whole item as a JSON string under
                        // "itemJson".
                        intent.putExtra("itemJson", gson.toJson(item));
                        mineFrg.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.addButton("编辑商品", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AppContext.getInstance(), ESPublishAct.class);
                        intent.putExtra("itemJson", gson.toJson(item));
                        // Started for a result with request code 22, so the fragment can react
                        // when editing ends.
                        mineFrg.startActivityForResult(intent, 22);
                        dialog.dismiss();
                    }
                });
                dialog.addButton("删除商品", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete confirmation opens first, and then this menu is dismissed.
                        showDelDialog(position);
                        dialog.dismiss();
                    }
                });

                dialog.addHighlightButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        return convertView;
    }

    /**
     * Builds a new confirmation dialog on each call. Confirming dismisses it and sends the delete
     * request for the item at the given position.
     */
    private void showDelDialog(final int position) {
        final DialogTitle2Buttons dialog = new DialogTitle2Buttons(mineFrg.getActivity());
        dialog.setTitle("确定删除？");
        dialog.setLeftBtnText("取消");
        dialog.setRightBtnText("确定");
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The item is looked up when the user confirms, and that object is kept for
                // removal once the request completes.
                final ESItemBean delItem = mItemList.get(position);
                MapiService.getInstance().esDeleteItem(String.valueOf(delItem.getId()),
                        new HttpRequestUtil.RequestCallback() {
                    @Override
                    public void onResult(JSONObject object) {
                        // The item is removed as an object rather than by index, so rows that
                        // moved while the request ran do not change what is removed.
                        mItemList.remove(delItem);
                        notifyDataSetChanged();
                        AppContext.getInstance().showShortToast("删除成功");
                    }
                });
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface OnItemDeleteClick {
        void delete(int position);
    }
}
