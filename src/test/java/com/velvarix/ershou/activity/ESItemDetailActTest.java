package com.velvarix.ershou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.britenix.android.velvarix.R;
import com.google.gson.JsonObject;
import com.velvarix.Screens;
import com.velvarix.activity.member.UserLoginActivity;
import com.velvarix.ershou.ESTest;
import com.velvarix.widget.dialog.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class ESItemDetailActTest extends ESTest {

	private ESItemDetailAct open(String itemId) {
		ESItemDetailAct a = Robolectric.buildActivity(ESItemDetailAct.class, new Intent().putExtra("itemId", itemId)).setup().get();
		ListView comments = a.findViewById(R.id.comment_listview);
		waitFor(() -> comments.getAdapter() != null && text(a.getWindow().getDecorView(), "云朵") != null);
		Screens.runFor(300);
		return a;
	}

	private void logIn() {
		login("13800000001", "123456");
	}

	private void enter(ESItemDetailAct a, String text) {
		EditText edit = a.findViewById(R.id.comment_input);
		edit.setText(text);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** The page shows the item, its seller, photos and likers; a like lands on the server; share and buy open theirs. */
	@Test
	public void itemPageLikeShareBuy() {
		logIn();
		ESItemDetailAct a = open("1");
		View root = a.getWindow().getDecorView();
		assertTrue(Screens.texts(root).containsAll(List.of("￥299", "云朵", "真皮手提包 九成新")));
		ListView list = a.findViewById(R.id.comment_listview);
		assertEquals(List.of("云朵", "回复小麦的闲置：不议价"), Screens.texts(list.getAdapter().getView(1, null, list)).subList(0, 2));
		assertEquals(List.of("小麦的闲置", "还能便宜吗"), Screens.texts(list.getAdapter().getView(2, null, list)).subList(0, 2));
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.gallery_radios)).getChildCount());
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.likers_avatar_container)).getChildCount());

		a.findViewById(R.id.like_layout).performClick();
		waitFor(() -> es().loves.contains(obj(1, 1)));
		assertEquals("2", ((TextView) a.findViewById(R.id.like_count)).getText().toString());

		a.findViewById(R.id.share).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		a.findViewById(R.id.buy).performClick();
		Intent i = started();
		assertEquals(ESOrderCheckAct.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("itemId", 0));
		assertEquals(299, i.getIntExtra("price", 0));
	}

	private static JsonObject obj(int item, int user) {
		JsonObject o = new JsonObject();
		o.addProperty("itemId", item);
		o.addProperty("userId", user);
		return o;
	}

	/** A comment, a reply to another's comment and deleting one's own comment land on the server. */
	@Test
	public void commentReplyAndDelete() {
		logIn();
		ESItemDetailAct a = open("1");
		ListView list = a.findViewById(R.id.comment_listview);
		a.findViewById(R.id.comment_layout).performClick();
		enter(a, "还在吗");
		waitFor(() -> es().comments.size() == 3);
		JsonObject c = es().comments.get(2);
		assertEquals("还在吗", c.get("content").getAsString());
		assertEquals(0, c.get("replyTo").getAsInt());

		waitFor(() -> list.getAdapter().getCount() == 5); // with the header and the footer
		list.performItemClick(null, 2, 0);
		assertEquals("回复云朵：", ((EditText) a.findViewById(R.id.comment_input)).getHint().toString());
		enter(a, "好吧");
		waitFor(() -> es().comments.size() == 4);
		assertEquals(2, es().comments.get(3).get("replyTo").getAsInt());
		assertEquals(1, es().comments.get(3).get("userId").getAsInt());

		waitFor(() -> list.getAdapter().getCount() == 6); // the reply heads the list
		list.performItemClick(null, 4, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		click(d.getWindow().getDecorView(), "删除");
		waitFor(() -> es().comments.get(0).get("isDel").getAsInt() == 1);
		assertFalse(d.isShowing());
	}

	/** Like and comment ask a visitor to log in first; the seller cannot buy their item, nor anyone an item off sale. */
	@Test
	public void gatesOnLikeCommentAndBuy() {
		ESItemDetailAct a = open("1");
		a.findViewById(R.id.like_layout).performClick();
		a.findViewById(R.id.comment_layout).performClick();
		assertEquals(UserLoginActivity.class.getName(), started().getComponent().getClassName());
		assertEquals(UserLoginActivity.class.getName(), started().getComponent().getClassName());
		Screens.runFor(300);
		assertEquals(1, es().loves.stream().filter(l -> l.get("itemId").getAsInt() == 1).count());

		logIn();
		a = Robolectric.buildActivity(ESItemDetailAct.class, new Intent().putExtra("itemId", "3")).setup().get();
		TextView buy = a.findViewById(R.id.buy);
		waitFor(() -> !buy.isEnabled());
		assertEquals("立即购买", buy.getText().toString());
		a = Robolectric.buildActivity(ESItemDetailAct.class, new Intent().putExtra("itemId", "4")).setup().get();
		TextView buy4 = a.findViewById(R.id.buy);
		waitFor(() -> "已下架".equals(buy4.getText().toString()));
		assertFalse(buy4.isEnabled());
	}
}
