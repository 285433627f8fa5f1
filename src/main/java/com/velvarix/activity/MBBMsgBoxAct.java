package com.velvarix.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvarix.adapter.MsgTypeAdapter;
import com.velvarix.entity.MBBMsgTypeBean;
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
		listView.setAdapter(new MsgTypeAdapter(this, msgTypeList));
	}
}
