/*
 * Adapter that lists address beans. Each row shows the name followed by province, city and area on
 * one line, and the detail address on a second line. Rows whose isDefault is 1 are drawn with a
 * highlight background and white text. Row views are recycled, with their child views cached in an
 * AddressItemView holder kept in the view's tag.
 */
package com.velvarix.ershou.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.ershou.bean.ESAddressBean;
import com.britenix.android.velvarix.R;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private BaseActivity mActivity;
    /**
     * The caller's list is kept by reference, so the caller's changes show after
     * notifyDataSetChanged.
     */
    private List<ESAddressBean> mAddressList;

    public AddressAdapter(BaseActivity mActivity, List<ESAddressBean> mAddressLists) {
        this.mActivity = mActivity;
        this.mAddressList = mAddressLists;
    }

    @Override
    public int getCount() {
        return mAddressList != null ? mAddressList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mAddressList != null ? mAddressList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressItemView itemView;
        // Only new rows are inflated and looked up; recycled rows take their holder back from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.es_adress_listview_item, null);
            itemView = new AddressItemView();
            itemView.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            itemView.nameProvCityDist = (TextView) convertView.findViewById(R.id.name_prov_city_dist);
            itemView.detailAddr = (TextView) convertView.findViewById(R.id.detail_addr);
            convertView.setTag(itemView);
        } else {
            itemView = (AddressItemView) convertView.getTag();
        }
        ESAddressBean addressBean = mAddressList.get(position);
        // Both branches set colours, because a recycled row may still carry the highlight from a
        // default address shown earlier.
        if (addressBean.getIsDefault() == 1) {
            itemView.setHeightLight(true);
        } else {
            itemView.setHeightLight(false);
        }
        // Example: name "A", province "P", city "C", area "D" gives "A PCD"; only the name is
        // followed by a space.
        itemView.nameProvCityDist.setText(addressBean.getName() + " " + addressBean.getProvinceName() + addressBean
                .getCityName() + addressBean.getAreaName());
        itemView.detailAddr.setText(addressBean.getAddress());
        return convertView;
    }

    class AddressItemView {
        LinearLayout rootLayout;
        TextView nameProvCityDist;
        TextView detailAddr;

        /**
         * Sets the row background and both text colours together, so no row keeps a partial
         * highlight.
         */
        void setHeightLight(boolean isHeightlight) {
            if (isHeightlight) {
                rootLayout.setBackgroundColor(Color.parseColor("#738ab0"));
                nameProvCityDist.setTextColor(Color.WHITE);
                detailAddr.setTextColor(Color.WHITE);
            } else {
                rootLayout.setBackgroundColor(Color.WHITE);
                nameProvCityDist.setTextColor(Color.parseColor("#666666"));
                detailAddr.setTextColor(Color.parseColor("#666666"));
            }
        }
    }
}
