/*
 * Shows a paged, pull-to-refresh list of issue records for one uid inside a RelativeLayout,
 * loading each page through MapiService.oygetIssueRecordList. Pulling down resets to page 1 and
 * replaces the rows, while pulling up requests the next page and appends it. The fields datas,
 * page_index and isRefresh are shared between the refresh methods and the request callback. The
 * callback uses isRefresh to choose between replacing and appending. MyAdapter draws each record
 * with styled text, and tapping a row opens its detail through OYUIHelp.
 */
package com.velvarix.oneyuan.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.api.MapiService;
import com.velvarix.oneyuan.bean.OyLuckRecordBean;
import com.velvarix.oneyuan.util.OYUIHelp;
import com.velvarix.tools.image.ImageUtils;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.R;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class OYgetIssueRecordListView extends RelativeLayout {
    @ViewInject(id = R.id.pull_refresh_list)
    PullToRefreshListView pull_refresh_list;
    @ViewInject(id = R.id.rl_loading)
    View rl_loading;
    @ViewInject(id = R.id.rl_nodata)
    View rl_nodata;
    @ViewInject(id = R.id.tv_nodata)
    TextView tv_nodata;

    MyAdapter adapter;
    List<OyLuckRecordBean> datas;

    /**
     * page_index is the next page to request, starting at 1. isRefresh makes the next response
     * replace datas instead of appending to it.
     */
    private int page_index = 1;
    private int page_size = 10;
    private boolean isRefresh = true;

    Context context;
    String uid;
    boolean showmyNub = false;

    public OYgetIssueRecordListView(Context context, String uid, boolean showmyNub) {
        super(context);
        this.context = context;
        this.uid = uid;
        this.showmyNub = showmyNub;
        init();
    }

    private void init() {
        inflate(context, R.layout.layout_oy_shareitem, this);
        FinalActivity.initInjectedView(this, this);
        adapter = new MyAdapter();
        pull_refresh_list.setAdapter(adapter);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                RefListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                addListDatas();
            }
        });
        pull_refresh_list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one ahead of the data index, so position 1 maps to
                // datas.get(0).
                OYUIHelp.gotaDetail(context, datas.get(position - 1).getAp_id(), datas.get(position - 1).getIssue_no(), "1");
            }
        });
        tv_nodata.setText("暂时还没有夺包记录");
        // The first page is requested as soon as the view is built.
        RefListData();
    }

    private void RefListData() {
        // A short earlier page switches the list to PULL_FROM_START to stop load-more, so a fresh
        // refresh turns pull-up back on.
        if (pull_refresh_list.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // Both fields must be reset before the request, because the callback reads them when it
        // runs.
        isRefresh = true;
        page_index = 1;
        addListDatas();
    }

    private void addListDatas() {
        MapiService.getInstance().oygetIssueRecordList("0", uid, String.valueOf(page_index), String.valueOf(page_size),
                new HttpRequestUtil.ListCallback<List<OyLuckRecordBean>>() {
                    @Override
                    public void onSuccess(List<OyLuckRecordBean> list, int totalCount) {
                        if (isRefresh) {
                            // The response list itself becomes datas and may be null. getCount
                            // then reports 0 and the empty-state panel is shown.
                            datas = list;
                            if (datas == null || datas.size() == 0) {
                                if (!rl_nodata.isShown()) rl_nodata.setVisibility(View.VISIBLE);
                            } else {
                                if (rl_nodata.isShown()) rl_nodata.setVisibility(View.GONE);
                            }
                        } else if (list != null) {
                            for (OyLuckRecordBean oyItemListBean : list) {
                                datas.add(oyItemListBean);
                            }
                        }

                        adapter.notifyDataSetChanged();
                        pull_refresh_list.onRefreshComplete();

                        // A page with fewer rows than page_size is treated as the last one. For
                        // example, 7 rows with a page size of 10 disables pull-up.
                        if (list == null || list.size() < page_size) pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                        // Later responses append until RefListData sets isRefresh again. After
                        // page 1 loads, the next pull-up requests page 2.
                        isRefresh = false;
                        rl_loading.setVisibility(View.GONE);
                        page_index++;
                    }
                });
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null datas, from no load yet or a null first response, gives an empty list.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            // Items and ids are not exposed, so the row click handler indexes datas directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BeanItem bean;
            // A recycled row carries its BeanItem holder as its tag, so the lookups run only when
            // a row is first inflated.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(context, R.layout.list_oy_sdjl, null);
                bean = new BeanItem();
                bean.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                bean.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                bean.tv_rcrate = (TextView) convertView.findViewById(R.id.tv_rcrate);
                bean.tv_bqrc = (TextView) convertView.findViewById(R.id.tv_bqrc);

                bean.tv_luckpeo = (TextView) convertView.findViewById(R.id.tv_luckpeo);
                bean.tv_lucknub = (TextView) convertView.findViewById(R.id.tv_lucknub);
                bean.tv_Luckbqrc = (TextView) convertView.findViewById(R.id.tv_Luckbqrc);
                bean.ll_luck = (View) convertView.findViewById(R.id.ll_luck);
                bean.tv_shownub = (View) convertView.findViewById(R.id.tv_shownub);

                // This visibility is set only when a row is created, which is enough because
                // showmyNub is fixed for the life of the view.
                if (showmyNub) {
                    bean.tv_shownub.setVisibility(View.VISIBLE);
                } else {
                    bean.tv_shownub.setVisibility(View.GONE);
                }

                convertView.setTag(bean);
            } else {
                bean = (BeanItem) convertView.getTag();
            }
            OyLuckRecordBean data = datas.get(position);
            ImageUtils.getInstance().display(bean.iv_img, data.getImage_url());
            SpannableStringBuilder sb = new SpannableStringBuilder("【" + "第" + data.getIssue_no() + "期" + "】"
                    + data.getTitle());
            StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
            // The bold range spans issue_no length plus three characters: the opening bracket, the
            // character before the number, and the one after it. For example, with issue_no "12"
            // the range is 0..5, so the closing bracket at index 5 and the title stay plain.
            sb.setSpan(bss, 0, data.getIssue_no().length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            bean.tv_title.setText(sb);
            bean.tv_rcrate.setText(data.getR_created());
            SpannableStringBuilder sb1 = new SpannableStringBuilder("本期参与人次" + data.getAmount());
            // The fixed prefix is 6 characters, so only the appended amount gets the colour.
            sb1.setSpan(new ForegroundColorSpan(Color.parseColor("#c9234e")), 6, sb1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bean.tv_bqrc.setText(sb1);

            // An empty shot_number hides the winner block. In that case sb1 still holds the amount
            // text built above, and it is reused below.
            if (data.getShot_number().equals("")) {
                bean.ll_luck.setVisibility(View.GONE);
            } else {

                bean.ll_luck.setVisibility(View.VISIBLE);

                bean.tv_luckpeo.setText("获奖者：" + data.getLuck_user_name());
                sb1 = new SpannableStringBuilder("幸运号码：" + data.getShot_number());
                // This prefix is 5 characters, so the colour covers only the number.
                sb1.setSpan(new ForegroundColorSpan(Color.parseColor("#c9234e")), 5, sb1.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bean.tv_lucknub.setText(sb1);

                sb1 = new SpannableStringBuilder("本期参与人次" + data.getLuck_amount());
            }
            // This span lands either on luck_amount text or, when the block is hidden, on the
            // earlier amount builder, which then carries two identical colour spans.
            sb1.setSpan(new ForegroundColorSpan(Color.parseColor("#c9234e")), 6, sb1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bean.tv_Luckbqrc.setText(sb1);
            // The number is stored on the view's tag so the click reads the value of the row's
            // current record. The listener is replaced on every bind, and a null tag shows an
            // empty message.
            bean.tv_shownub.setTag(data.getR_shot_number());
            bean.tv_shownub.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msg = "";
                    if (v.getTag() != null) msg = v.getTag().toString();
                    new AlertDialog.Builder(context).setTitle("夺包号码").setMessage(msg).setPositiveButton("确定", null)
                            .show();
                }
            });
            return convertView;
        }

        /**
         * Holds the child views of one row so recycled rows skip findViewById.
         */
        class BeanItem {
            ImageView iv_img;
            View tv_shownub;
            View ll_luck;
            TextView tv_title;
            TextView tv_rcrate;
            TextView tv_bqrc;
            TextView tv_luckpeo;
            TextView tv_lucknub;
            TextView tv_Luckbqrc;
        }

    }

}
