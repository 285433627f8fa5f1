package com.velvarix.ershou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.britenix.android.velvarix.R;
import com.velvarix.Screens;
import com.velvarix.ershou.ESTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ESWithdrawActTest extends ESTest {

	/** A withdrawal within the balance, at least 10, is confirmed and sent; the balance drops and the history shows it waiting. */
	@Test
	public void withdrawShowsInHistory() throws Exception {
		login("13800000001", "123456");
		ESWithdrawAct a = launch(to(ESWithdrawAct.class).putExtra("balance", 120));
		((EditText) a.findViewById(R.id.bank_num)).setText("13800000001");
		((EditText) a.findViewById(R.id.name)).setText("小麦");
		EditText amount = a.findViewById(R.id.amount);
		for (String[] refused : new String[][] { { "121", "提现金额超过了你的余额" }, { "9", "目前仅支持10元以上金额提现" } }) {
			amount.setText(refused[0]);
			a.findViewById(R.id.withdraw_btn).performClick();
			assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
		}
		amount.setText("50");
		a.findViewById(R.id.withdraw_btn).performClick();
		assertFalse(a.isFinishing());
		dialog().findViewById(R.id.right_button).performClick();
		waitFor(a::isFinishing);
		assertEquals(70.5, es().account(1).get("normalAmount").getAsDouble(), 0.001);

		ESWithdrawHistoryAct h = launch(to(ESWithdrawHistoryAct.class));
		ListView l = h.findViewById(R.id.listview);
		waitFor(() -> l.getAdapter() != null);
		assertTrue(Screens.texts(l.getAdapter().getView(0, null, l)).containsAll(List.of("￥50", "审核中")));
	}
}
