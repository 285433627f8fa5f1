/*
 * Shows a pull-to-refresh grid of shop templates loaded from the service. Each cell shows the
 * template's colour, icon, title and subtitle. Tapping a cell opens its URL unless its alias is
 * empty or "more". onCreate sizes the grid, then starts the first load, and a pull on the grid
 * repeats that same load. Each successful load replaces the shared list and installs a new adapter
 * that reads that list.
 */
package com.velvarix.wm.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.WMMapiService;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.SquareLinearLayout;
import com.velvarix.wm.bean.WMShopTempBean;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.ViewInject;

public class WMShopTempListAct extends BaseActivity {
  @ViewInject(id = com.garnoren.common.R.id.gridview)
  PullToRefreshGridView gridview;
  
  // 上下左右padding和中间间隔spacing
  private int SPACING;
  
  /**
   * Rebuilt on every successful load and never reused between loads.
   */
  private ShopTempAdapter adapter;
  
  /**
   * Null until the first successful load. The adapter calls list.size() in getCount, so it is only
   * created after this field is assigned.
   */
  private List<WMShopTempBean> list;
  
  private String MY_SHOP_URL_FORMAT = "http://m.bagstore.example/bdr/%s/%s";
  
  @ViewInject(click = "back", id = R.id.back)
  ImageView back;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wm_act_shop_module_list);
    // 上下左右padding和中间间隔spacing
    SPACING = (int) getResources().getDimensionPixelOffset(R.dimen.margin_1);
    // Spacing and padding go on the inner GridView from getRefreshableView, not on the
    // pull-to-refresh wrapper. One dimension serves both gaps and all four paddings.
    gridview.getRefreshableView().setVerticalSpacing(SPACING);
    gridview.getRefreshableView().setHorizontalSpacing(SPACING);
    gridview.getRefreshableView().setPadding(SPACING, SPACING, SPACING, SPACING);
    
    // Starts the first fetch before the refresh listener exists. Later pulls go through
    // reloadData.
    loadData();
    
    gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
      
      @Override
      public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        reloadData();
      }
    });
  }
  
  private void loadData() {
    WMMapiService.getInstance().getShopTempList(new HttpRequestUtil.ListCallback<List<WMShopTempBean>>() {
      
      @Override
      public void onSuccess(List<WMShopTempBean> result, int count) {
        // Runs on the first load too, where no pull is in progress. On a pull it ends the refresh
        // indicator before the new data is shown.
        gridview.onRefreshComplete();
        list = result;
        // A fresh adapter is set instead of notifying the old one, so the grid rebinds every cell
        // against the new list.
        adapter = new ShopTempAdapter();
        gridview.setAdapter(adapter);
      }
    });
  }
  
  private void reloadData() {
    loadData();
  }
  
  class ShopTempAdapter extends BaseAdapter {
    
    @Override
    public int getCount() {
      return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
      VH vh = null;
      // View-holder reuse: the child views are looked up once, when the cell is inflated, and are
      // read back from the tag on every later bind.
      if (convertView == null) {
        convertView = getLayoutInflater().inflate(R.layout.wm_layout_griditem_shop_temp, null);
        vh = new VH();
        vh.rootLayout = (SquareLinearLayout) convertView.findViewById(R.id.root_layout);
        vh.moduleIcon = (ImageView) convertView.findViewById(R.id.icon);
        vh.title = (TextView) convertView.findViewById(R.id.title);
        vh.subTitle = (TextView) convertView.findViewById(R.id.subtitle);
        convertView.setTag(vh);
      } else {
        vh = (VH) convertView.getTag();
      }
      
      final WMShopTempBean shopTempBean = list.get(position);
      String backgroudColorStr = shopTempBean.getColor();
      // Accepts colours with or without a leading '#', so "ff6600" becomes "#ff6600". The value
      // must be non-null and in a form Color.parseColor understands, or an exception is thrown
      // while the cell is bound.
      int i = (backgroudColorStr.startsWith("#")) ? Color.parseColor(backgroudColorStr) : Color.parseColor("#" + backgroudColorStr);
      vh.rootLayout.setBackgroundColor(i);
      ImageUtils.getInstance().display(vh.moduleIcon, shopTempBean.getImageUrl());
      vh.title.setText(shopTempBean.getTitle());
      vh.subTitle.setText(shopTempBean.getSubTitle());
      // The listener is replaced on each bind, so a recycled cell always acts on the bean for its
      // current position, which the closure captures.
      vh.rootLayout.setOnCustomClickListener(new SquareLinearLayout.OnCustomClickListener() {
        
        @Override
        public void onClick(View v) {
          // For example, alias "more" or an empty alias makes the tap do nothing, while alias
          // "bags" opens that template's URL.
          if (!StringUtil.isEmpty(shopTempBean.getAlias()) && !"more".equals(shopTempBean.getAlias())) {
            MBBActDispatcher.goMBBActivityAct(WMShopTempListAct.this, shopTempBean.getUrl(), null);
          }
        }
      });
      return convertView;
    }
    
    /**
     * Holds the four child views of one cell so getView avoids repeated findViewById calls.
     */
    class VH {
      SquareLinearLayout rootLayout;
      ImageView moduleIcon;
      TextView title;
      TextView subTitle;
    }
  }
}
