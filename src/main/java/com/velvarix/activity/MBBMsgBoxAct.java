package com.velvarix.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvarix.adapter.MsgTypeAdapter;
import com.velvarix.api.MapiService;
import com.velvarix.entity.MBBMsgTypeBean;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.ViewInject;

/**
 * 消息中心：消息类别列表，点击进入该类别的消息列表（MBBMsgListAct）
 */
public class MBBMsgBoxAct extends BaseActivity {

	@ViewInject(click = "back", id = R.id.back)
	ImageView back;

	@ViewInject(id = R.id.listview)
	ListView listView;

	private List<MBBMsgTypeBean> msgTypeList = new ArrayList<MBBMsgTypeBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mbb_msg_box);
		final MsgTypeAdapter adapter = new MsgTypeAdapter(this, msgTypeList);
		listView.setAdapter(adapter);
		MapiService.getInstance().getMsgTypeList(new HttpRequestUtil.ListCallback<List<MBBMsgTypeBean>>() {
			@Override
			public void onSuccess(List<MBBMsgTypeBean> result, int count) {
				msgTypeList.addAll(result);
				adapter.notifyDataSetChanged();
			}
		});
	}
}
