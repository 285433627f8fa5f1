package com.velvarix.oneyuan.activity;

import static com.velvarix.oneyuan.activity.OYConfirmOrderActTest.issue;
import static com.velvarix.oneyuan.activity.OYConfirmOrderActTest.started;
import static com.velvarix.oneyuan.activity.OYGoodDetailActTest.text;
import static com.velvarix.oneyuan.activity.OYMainActTest.await;
import static com.velvarix.oneyuan.activity.OYMainActTest.next;
import static com.velvarix.oneyuan.activity.OYMainActTest.row;
import static com.velvarix.oneyuan.activity.OYMainActTest.rows;
import static com.velvarix.oneyuan.activity.OYMainActTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.britenix.android.velvarix.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvarix.AppTest;
import com.velvarix.activity.MBBAddressManagementAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubserver.OneYuan;
import stubserver.StubServer;

public class OYLuckRecordActTest extends AppTest {

	/** The row of this item in the wins list, once loaded. */
	static View win(OYLuckRecordAct a, String title) {
		PullToRefreshListView l = a.pull_refresh_list;
		await(() -> rows(l, R.id.tv_title).stream().anyMatch(t -> t.endsWith(title)));
		return row(l, rows(l, R.id.tv_title).indexOf("【第1期】" + title));
	}

	/** A won issue: claimed with an address picked from the address book, then posted with a photo uploaded. */
	@Test
	public void aWonIssueIsClaimedAndPostedWithAPhoto() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login("13800000001", "123456");
		OneYuan o = OneYuan.of(server.store());
		JsonObject is = o.issues.get(issue(o, 2));
		o.buy(1, issue(o, 2), 14);
		OYLuckRecordAct a = start(OYLuckRecordAct.class, new Intent(RuntimeEnvironment.getApplication(), OYLuckRecordAct.class));
		assertEquals("状态：未领奖", text(win(a, "碎花连衣裙"), R.id.tv_state));
		win(a, "碎花连衣裙").findViewById(R.id.btn_cz).performClick();
		Intent claimIntent = next();
		OYClaimsWinningAct c = start(OYClaimsWinningAct.class, claimIntent);
		await(() -> "收货人：张三".equals(text(c.getWindow().getDecorView(), R.id.tv_name)));
		c.findViewById(R.id.rl_selectaddress).performClick();
		Intent pick = next();
		assertTrue(pick.getBooleanExtra(MBBAddressManagementAct.IsSelectType, false));
		Activity picker = start(MBBAddressManagementAct.class, pick);
		ListView l = ((PullToRefreshListView) picker.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
		await(() -> l.getAdapter().getCount() > 2);
		l.performItemClick(null, 1, 0);
		shadowOf(c).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("地址：北京市北京市东城区东长安街1号", text(c.getWindow().getDecorView(), R.id.tv_address));
		assertEquals("手机：13800000001", text(c.getWindow().getDecorView(), R.id.tv_phone));
		c.findViewById(R.id.btn_submit).performClick();
		await(c::isFinishing);
		assertEquals("发货中", is.get("confirm_status").getAsString());
		assertEquals(1, is.getAsJsonObject("claim").getAsJsonObject("address").get("SysNo").getAsInt());
		shadowOf(a).receiveResult(claimIntent, Activity.RESULT_OK, null);
		await(() -> "晒单".equals(text(win(a, "碎花连衣裙"), R.id.btn_cz)));
		win(a, "碎花连衣裙").findViewById(R.id.btn_cz).performClick();
		Intent baskIntent = next();
		OYBaskLuckAct b = start(OYBaskLuckAct.class, baskIntent);
		((EditText) b.findViewById(R.id.et_title)).setText("一元中了裙子");
		((EditText) b.findViewById(R.id.et_content)).setText("太短");
		b.findViewById(R.id.btn_submit).performClick();
		assertEquals("心情不能少于10个字", ShadowToast.getTextOfLatestToast());
		((EditText) b.findViewById(R.id.et_content)).setText("只花了一元钱就中了连衣裙");
		b.findViewById(R.id.btn_submit).performClick();
		assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
		byte[] png = addPhoto(b);
		b.findViewById(R.id.btn_submit).performClick();
		await(b::isFinishing);
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		JsonObject post = o.shares.get(o.shares.size() - 1);
		assertEquals("一元中了裙子", post.get("title").getAsString());
		assertArrayEquals(png, o.uploads.get(post.get("image_url_1").getAsString()));
		assertEquals("已晒单", is.get("confirm_status").getAsString());
	}

	/** Picks a photo from the album for the post, cropped; answers its bytes. */
	static byte[] addPhoto(OYBaskLuckAct b) throws Exception {
		GridView g = b.findViewById(R.id.gv_pics);
		g.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = next();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		File photo = File.createTempFile("photo", ".png");
		photo.deleteOnExit();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
		byte[] png = out.toByteArray();
		Files.write(photo.toPath(), png);
		shadowOf(b).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = next();
		assertEquals(Uri.fromFile(photo), crop.getData());
		Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), png);
		shadowOf(b).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertEquals(2, g.getAdapter().getCount());
		return png;
	}

	/** A photo whose upload fails, the server being out of reach, ends the wait with a message. */
	@Test
	public void aFailedUploadEndsTheWait() throws Exception {
		login("13800000001", "123456");
		OYBaskLuckAct b = start(OYBaskLuckAct.class, new Intent(RuntimeEnvironment.getApplication(), OYBaskLuckAct.class)
				.putExtra("apId", "1").putExtra("issueNo", "1"));
		((EditText) b.findViewById(R.id.et_title)).setText("一元中了裙子");
		((EditText) b.findViewById(R.id.et_content)).setText("只花了一元钱就中了连衣裙");
		addPhoto(b);
		server.stop();
		try {
			b.findViewById(R.id.btn_submit).performClick();
			await(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server = StubServer.start();
		}
	}
}
