package com.A.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.A.Model.Customer.CustomerPoints;
import com.A.Model.carousel.FloorCFRelationModel;
import com.A.Model.floor.Floor;
import com.A.Model.net.MYunUserDataCache;
import com.A.Model.user.UserModel;
import com.A.requestModel.source;
import com.velvarix.AppTest;
import com.velvarix.others.JsonHelp;

import org.junit.Test;

import java.util.List;

public class MYunApiTest extends AppTest {

	@Test
	public void registerWithCaptchaThenLoginGivesTokenThatTheNextCallSends() {
		String phone = "13900000009";
		assertEquals("success", call((MYunRequestCallback<String> cb) -> MYunApi.sendCaptcha(phone, "t", cb)).value);
		assertEquals("success",
				call((MYunRequestCallback<String> cb) -> MYunApi.checkCaptcha(phone, server.lastCaptcha(phone), "t", cb)).value);
		UserModel registered = call((MYunRequestCallback<UserModel> cb) -> MYunApi.register(phone, 0, "secret1", "t", cb)).value;
		assertNotNull(registered);

		UserModel user = login(phone, "secret1");
		assertEquals(registered.getSysNo(), user.getSysNo());
		String token = MYunUserDataCache.getInstance().getToken();
		assertEquals(Integer.valueOf(user.getSysNo()), server.store().tokens.get(token));
		// get-mai-dou answers only a caller that sends the user's token
		AppTest.Answer<CustomerPoints> points = call(cb -> MYunApi.get_mai_dou(user.getSysNo(), "t", cb));
		assertNull(points.failure);
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() {
		AppTest.Answer<UserModel> answer = call(cb -> MYunApi.login("13800000001", "wrong", 0, "", "", "", "t", cb));
		assertNull(answer.value);
		assertEquals("用户名或密码错误", answer.failure);
	}

	@Test
	public void carouselReturnsTheSeededEntries() {
		source body = new source();
		body.setSource(2);
		String data = call((MYunRequestCallback<String> cb) -> MYunApi.getMainPage(body, cb)).value;
		List<FloorCFRelationModel> relations = JsonHelp.json2Bean(data, Floor.class).getFloorCFRelations();
		// seed.json's carousel floor: three figures
		assertEquals(3, relations.size());
		assertEquals("春季上新", relations.get(0).getCarouselFigure().getCFName());
	}
}
