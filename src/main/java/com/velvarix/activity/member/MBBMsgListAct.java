/*
 * Shows one type of message (messageType, taken from the launching intent) in a pull-to-refresh
 * list, fetched page by page from MapiService and parsed with Gson. Pulling reloads from page 1,
 * and scrolling near the end loads the next page while more remain. A tap parses the message's
 * additional field as JSON and hands it to PushManager. A long press (logged-in users only) or the
 * delete-all button opens a confirmation dialog. Deletes and read marks go to the server for
 * logged-in users; otherwise HandleMsgOnLocal appends the ids to comma-separated lists in the
 * message SharedPreferences. Every page load marks the type as read.
 */
package com.velvarix.activity.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.activity.BaseActivity;
import com.velvarix.adapter.MsgListAdapter;
import com.velvarix.api.MapiService;
import com.velvarix.entity.MBBMsgBean;
import com.velvarix.tools.PushManager;
import com.velvarix.tools.SharedPreferencesUtil;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.ViewInject;

/**
 * 信息列表
 */
public class MBBMsgListAct extends BaseActivity {

    @ViewInject(id = R.id.listview)
    PullToRefreshListView pullToRefreshListView;

    @ViewInject(click = "back", id = R.id.back)
    ImageView back;

    @ViewInject(click = "onDeleteAllClick", id = R.id.delete)
    ImageView delete;

    @ViewInject(id = R.id.title)
    TextView title;

    private List<MBBMsgBean> msgList = new ArrayList<MBBMsgBean>();
    private MsgListAdapter adapter;
    /**
     * Footer shown while a later page or a reload is fetched; onResult removes it again.
     */
    private View loadintFooterView;
    /**
     * Total message count reported by the server. It stays 0 until the first response, which keeps
     * loadMore from firing early.
     */
    private int totalCount;
    /**
     * Server timestamps use the "yyyy-MM-dd HH:mm:ss" format when messages are parsed into
     * MBBMsgBean.
     */
    private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();;
    private int pageIndex = 1;
    private int pageSize = 20;
    private String messageType;
    /**
     * Set when a request starts and cleared only in onResult. This stops the scroll listener from
     * firing overlapping page loads.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mbb_msg_list);
        loadintFooterView = getLayoutInflater().inflate(R.layout.waterfall_loading_footer, null);

        messageType = getIntent().getStringExtra("messageType");
        title.setText(getIntent().getStringExtra("title"));

        pullToRefreshListView.setRefreshing();

        initListener();

        adapter = new MsgListAdapter(this, msgList);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        // The first load uses the full-screen loading state instead of the footer.
        pullToRefreshListView.setRefreshing(true);

        loadData(true);
    }

    public void onDeleteAllClick(View v) {
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        if (adapter == null) {
            return;
        }

        showDeleteDialog(null);
    }

    private void initListener() {
        //点击信息
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject action = null;
                try {
                    // The pull-to-refresh list adds header views, so the adapter position is
                    // shifted. For example, position 1 with one header maps to msgList index 0.
                    action = JSONObject.parseObject(msgList.get(
                            //如果有header view, position-1
                            position - pullToRefreshListView.getRefreshableView().getHeaderViewsCount()).getAdditional());
                    PushManager.getInstance().handleMsgAction(action);
                } catch (Exception e) {
                    // Any parse or handling failure is logged and the tap is ignored.
                    MBBLog.e(this, "msg additional is not a jsonobject string");
                    return;
                }
            }
        });

        //长按删除信息
        pullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // For guests the long press is not consumed and no delete dialog appears.
                if (!isLogin()) {
                    return false;
                }

                showDeleteDialog(msgList.get(
                        //如果有header view, position-1
                        position - pullToRefreshListView.getRefreshableView().getHeaderViewsCount())
                        .getId().toString());
                // Returning true consumes the long press so no item click follows.
                return true;
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reLoadData();
            }
        });

        pullToRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Fires when the last visible row is within three of the end. For example, with 20
                // items, the first visible at 15 and 3 visible, 18 > 17, so loadMore is tried.
                if (totalItemCount != 0 && firstVisibleItem + visibleItemCount > totalItemCount - 3)
                    loadMore();
            }
        });
    }

    private void showDeleteDialog(final String msgId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = "";
        // A null or empty id means the dialog and deleteMsg act on every message.
        if (StringUtil.isEmpty(msgId)) {
            message = "确定要删除全部信息吗？";
        } else {
            message = "确定要删除这条消息吗？";
        }
        builder.setMessage(message).setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteMsg(msgId);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Removes only the first message whose id string matches, or clears the whole list when no id
     * is given. The server deletes them too; a guest's ids are kept locally.
     */
    private void deleteMsg(String msgId) {
        // The guest path runs before msgList is cleared, so a delete-all still collects every
        // current id.
        if (isLogin()) MapiService.getInstance().deleteMsg(messageType, msgId);
        else new HandleMsgOnLocal("delete", msgId).run();

        if (!StringUtil.isEmpty(msgId)) {
            for (int i = 0; i < msgList.size(); i++) {
                // Ids are compared through their string form, because the dialog passes them as
                // strings.
                if (msgId.equals(msgList.get(i).getId().toString())) {
                    msgList.remove(i);
                    break;
                }
            }
        } else {
            msgList.clear();
        }
        adapter.notifyDataSetChanged();
    }

    private void loadMore() {
        //如果没有更多了，则不触发
        if (pullToRefreshListView.isRefreshing()
                || isLoading
                || totalCount == 0
                || totalCount <= msgList.size()
                || pageIndex * pageSize >= totalCount) {
            return;
        }

        pageIndex++;
        loadData(false);
    }

    private void reLoadData() {
        // The list is emptied before the request, so page 1 replaces the old rows instead of
        // adding to them.
        pageIndex = 1;
        msgList.clear();
        loadData(false);
    }

    private void loadData(boolean showLoading) {

        isLoading = true;
        if (showLoading) {
            showLoading();
        } else {
            pullToRefreshListView.getRefreshableView().addFooterView(loadintFooterView);
        }
        MapiService.getInstance().getMsgList(messageType, pageIndex, pageSize, new HttpRequestUtil.RequestCallback() {
            @Override
            public void onResult(JSONObject object) {
                isLoading = false;
                hideLoading();
                pullToRefreshListView.getRefreshableView().removeFooterView(loadintFooterView);
                pullToRefreshListView.onRefreshComplete();
                // The total is overwritten by every response, including later pages.
                totalCount = object.getIntValue("totalCount");
                List<MBBMsgBean> list = gson.fromJson(object.getJSONArray("data").toJSONString(), new TypeToken<List<MBBMsgBean>>() {}.getType());
                // New rows are always appended, which depends on reLoadData having cleared the
                // list first.
                msgList.addAll(list);
                adapter.notifyDataSetChanged();
                showDeleteAllBtn();
                setMsgRead();
            }
        });
    }

    private void showDeleteAllBtn() {
        // Delete-all is shown only after the last page is loaded and the user is logged in. For
        // example, with totalCount 45 it appears after page 3.
        if (pageIndex * pageSize >= totalCount && isLogin()) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.INVISIBLE);
        }
    }

    private void setMsgRead() {
        if (AppContext.getInstance().isLogin()) MapiService.getInstance().setMsgRead(messageType);
        else new HandleMsgOnLocal("read", null).run();
    }


    /**
     * Its run() is called directly, so the preference update happens on the caller's thread.
     */
    class HandleMsgOnLocal implements Runnable {
        private String action;
        private String msgId;

        public HandleMsgOnLocal(String action, String msgId) {
            this.action = action;
            this.msgId = msgId;
        }

        @Override
        public void run() {
            // Any action other than "delete" writes to the read-ids key.
            String key = "read_msg_ids";

            if ("read".equals(action))
                key = "read_msg_ids";
            else if ("delete".equals(action))
                key = "deleted_msg_ids";

            String msgIds = "";

            // Without an id, every message currently in msgList is recorded.
            if (StringUtil.isEmpty(msgId)) {
                for (int i = 0; i < msgList.size(); i++) {
                    msgIds += msgList.get(i).getId().toString();
                    msgIds += ",";
                }
            } else {
                msgIds = msgId + ",";
            }

            // The stored value starts with ",", so appending "12,34," gives ",12,34,". Ids already
            // present are appended again.
            String exitMsgIds = SharedPreferencesUtil.getInstance().getMsgSP().getString(key, ",");

            exitMsgIds += msgIds;

            // commit writes the value synchronously before run returns.
            SharedPreferencesUtil.getInstance().getMsgSP().edit().putString(key, exitMsgIds).commit();
        }
    }
}
