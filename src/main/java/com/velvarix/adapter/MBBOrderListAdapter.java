/*
 * Binds each order to a reused MBBOrderListItemView. It shows the date, total, summed quantity and
 * one child view per order line. The order's payment, delivery, cancel and comment status codes
 * choose the status text and the action buttons. Those buttons open logistics, comment or payment
 * screens, or confirm receipt through MYunApi. Payment runs in one of three ways chosen by payment
 * type. Successful confirm or Alipay payment sends a local "mbb.order" broadcast.
 */
package com.velvarix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.A.Model.addorder.OrderItemModel;
import com.A.Model.addorder.OrderModel;
import com.A.Model.payorder.WftPayModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvarix.activity.MBBActivityAct2;
import com.velvarix.activity.member.MBBCommentAct;
import com.velvarix.activity.member.MBBExpressInfoAct;
import com.velvarix.activity.member.MBBOrderDetailAct;
import com.velvarix.others.JsonHelp;
import com.velvarix.pay.AbstractPay;
import com.velvarix.pay.AlipayImpl;
import com.velvarix.pay.PayCallback;
import com.velvarix.tools.CommonDateParseUtil;
import com.velvarix.view.MBBItemInOrderListView;
import com.velvarix.view.MBBOrderListItemView;
import com.velvarix.widget.dialog.DialogTitle2Buttons;
import com.velvarix.wm.utils.UIHelper;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MBBOrderListAdapter extends BaseAdapter {

	private List<OrderModel> orderList;

	private Context context;

	/**
	 * The context is kept for dialogs and payment, which cast it to Activity, so it must be an
	 * Activity when those buttons are used. The user cache is initialised here because confirming
	 * receipt reads the user's sysNo from it.
	 */
	public MBBOrderListAdapter(List<OrderModel> orderList, Context context) {
		this.orderList = orderList;
		this.context = context;
		MBBNewUserDataCache.getInstance().init();
	}

	@Override
	public int getCount() {
		return orderList != null ? orderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orderList != null ? orderList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderModel orderBean = orderList.get(position);

		MBBOrderListItemView orderListItemView;
		if (convertView == null) {
			orderListItemView = new MBBOrderListItemView(
					AppContext.getInstance());
			convertView = orderListItemView;
		} else {
			orderListItemView = (MBBOrderListItemView) convertView;
		}

		// The listener is replaced on every bind so a recycled row opens the order it now shows,
		// not the earlier one.
		orderListItemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AppContext.getInstance(),
						MBBOrderDetailAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("orderid", String.valueOf(orderBean.getSysNo()));
				AppContext.getInstance().startActivity(intent);
			}
		});
		// The order sysNo goes through its string form into an int, so a value outside int range
		// throws NumberFormatException.
		orderListItemView.setOrderId(Integer.parseInt(String.valueOf(orderBean
				.getSysNo())));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		// Only a leading yyyy-MM-dd part is parsed and then shown with slashes. If parsing fails,
		// the stack trace is printed and a null date is passed on.
		try {
			date = sdf.parse(orderBean.getCreateTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		orderListItemView.setCreateTime(CommonDateParseUtil.date2string(date,
				"yyyy/MM/dd"));
		orderListItemView.setTotalAmout(
				NumberFormat.getNumberInstance().format(orderBean.getTotalAmount()));

		// Sums quantities over all order lines; lines with quantities 2 and 3 show 5.
		int count = 0;
		for (int i = 0; i < orderBean.getOrderItems().size(); i++) {
			count += orderBean.getOrderItems().get(i).getQuantity();
		}

		orderListItemView.setItemCount(count);
		// Buttons are cleared first because a recycled row still holds the buttons of the order it
		// showed before.
		orderListItemView.clearButtons();

		// The inner status branches run for cash-type orders (payment type 0), paid orders (status
		// 10) or any cancelled order. Every other order falls to the pay branch; for example type
		// 1, payment status 0, cancel 0 lands there.
		if (orderBean.getPaymentType() == 0
				|| orderBean.getPaymentStatus() == 10
				|| orderBean.getCancelStatus() != 0) {
			// Pending shipment covers an order that is not cancelled, not yet delivered (delivery
			// status 0), and either paid with a type of 1 or more or of payment type 0.
			if (orderBean.getPaymentType() >= 1
					&& orderBean.getPaymentStatus() == 10
					&& orderBean.getCancelStatus() == 0
					&& orderBean.getDeliveryStatus() == 0
					|| orderBean.getPaymentType() == 0
					&& orderBean.getCancelStatus() == 0
					&& orderBean.getDeliveryStatus() == 0) {
				orderListItemView.setOrderStatus("待发货");// 待发货
			} else if (orderBean.getDeliveryStatus() == 2
					&& orderBean.getCancelStatus() == 0) {
				// Delivery status 2 without cancellation is shown as awaiting receipt, with a
				// logistics button and a confirm-receipt button.
				orderListItemView.setOrderStatus("待收货");// 待收货
				orderListItemView.addButton(createOrderlistButton("查物流",
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(
										AppContext.getInstance(),
										MBBExpressInfoAct.class);
								intent.putExtra("obj", JsonHelp.toJson(orderBean));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								AppContext.getInstance().startActivity(intent);
							}
						}));

				orderListItemView.addButton(createOrderlistButton("确认收货",
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								
							
								// The dialog takes the adapter's context rather than the
								// application context.
								final DialogTitle2Buttons dialog = new DialogTitle2Buttons(context);
								
								
								dialog.setTitle("确认该订单商品已经成功收货？");
								dialog.setLeftBtnText("取消");
								dialog.setRightBtnText("确定");
								dialog.setLeftClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if(dialog.isShowing()){
											dialog.cancel();
										}
										
										
									}
								});
								
								dialog.setRightClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if(dialog.isShowing()){
											dialog.dismiss();
										}
										// Sends the current user's sysNo and the order sysNo.
										// Success sends the "mbb.order" local broadcast, and
										// failure shows the returned text as a toast.
										MYunApi.confirmDelivery(
												MBBNewUserDataCache.getInstance()
														.getUserModel().getSysNo(),
												orderBean.getSysNo(), "",
												new MYunRequestCallback<OrderModel>() {

													@Override
													public void onSuccess(
															OrderModel result) {

														AppContext
																.getInstance()
																.getLocalBroadcastManager()
																.sendBroadcast(
																		new Intent(
																				"mbb.order"));

													}

													@Override
													public void onFailure(
															String result) {

														AppContext
																.getInstance()
																.showShortToast(
																		result);
													}

												});
									}
								});
								dialog.show();
								
							}
						}));
			} else if (orderBean.getDeliveryStatus() == 10
					&& orderBean.getCancelStatus() == 0) {
				// Delivery status 10 without cancellation is shown as completed, with a logistics
				// button.
				orderListItemView.setOrderStatus("已完成");// 已完成
				orderListItemView.addButton(createOrderlistButton("查物流",
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(
										AppContext.getInstance(),
										MBBExpressInfoAct.class);
								intent.putExtra("obj", JsonHelp.toJson(orderBean));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								AppContext.getInstance().startActivity(intent);
							}
						}));
				// Inside this branch the delivery status is already 10, so the comment button is
				// added only when commentStatus is not 10.
				if (orderBean.getDeliveryStatus() != 10
						|| orderBean.getCommentStatus() == 10)
					;
				else
					orderListItemView.addButton(createOrderlistButton("评价",
							new View.OnClickListener() {
		
								@Override
								public void onClick(View arg0) {
									// Dates are written with this pattern in the JSON sent to the
									// comment screen; the logistics screen gets JsonHelp's form
									// instead.
									Gson gson = new GsonBuilder().setDateFormat(
											"yyyy-MM-dd HH:mm:ss").create();
									Intent intent = new Intent(
											AppContext.getInstance(),
											MBBCommentAct.class);
									intent.putExtra("orderJson", gson.toJson(orderBean));
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									AppContext.getInstance().startActivity(intent);
								}
							}));
			} else if (orderBean.getCancelStatus() == 10) {
				// An order matching none of these branches gets no status text or buttons from
				// this pass.
				orderListItemView.setOrderStatus("已取消");// 已取消
			}
		} else {
			// Unpaid orders get a single pay button, and its action depends on the payment type.
			orderListItemView.setOrderStatus("待确认");// 待付款

			orderListItemView.addButton(createOrderlistButton("去支付",
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (orderBean.getPaymentType() == 1) {
								AbstractPay pay = new AlipayImpl(
										(Activity) context);
								// Type 1 goes through AlipayImpl with the order sysNo and total
								// amount joined by "~". Success shows a toast and sends the
								// "mbb.order" broadcast.
								pay.payOrder(
										orderBean.getSysNo() + "~"
												+ orderBean.getTotalAmount(),
										new PayCallback() {

											@Override
											public void onSuccess(
													Map<String, String> data) {
												AppContext.getInstance()
														.showShortToast(
																"支付成功");
												AppContext
														.getInstance()
														.getLocalBroadcastManager()
														.sendBroadcast(
																new Intent(
																		"mbb.order"));
											}

										});
							} else if (orderBean.getPaymentType() == 2) {
								// Type 2 asks MYunApi for a token, then starts the payment plugin
								// with it; failure shows the message as a toast on the context
								// activity.
								MYunApi.payWftProOrder(
										orderBean.getSysNo(),
										orderBean.getTotalAmount(),
										"",
										new MYunRequestCallback<WftPayModel>() {

											@Override
											public void onSuccess(
													WftPayModel result) {
												RequestMsg msg = new RequestMsg();
												msg.setTokenId(result
														.getTokenid());
												msg.setTradeType(MainApplication.WX_APP_TYPE);
												msg.setAppId("YOUR_WECHAT_APP_ID");
												PayPlugin
														.unifiedAppPay(
																(Activity) context,
																msg);
											}

											@Override
											public void onFailure(String result) {
												UIHelper.ToastMessage(
														(Activity) context,
														result);
											}

										});

							} else if (orderBean.getPaymentType() == 3) {
								// Type 3 opens MBBActivityAct2 with the order serialised to JSON
								// under "obj"; any other type does nothing.
								Intent intent = new Intent();
								intent.setClass(AppContext.getInstance(),
										MBBActivityAct2.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Bundle bundle = new Bundle();
								bundle.putString("obj",
										JsonHelp.toJson(orderBean));
								intent.putExtras(bundle);
								AppContext.getInstance().startActivity(intent);
							}
						}

					}));
		}

		// Item views are rebuilt on every bind, so a recycled row never keeps lines from the
		// previous order.
		orderListItemView.clearItemViews();
		for (OrderItemModel orderItemBean : orderBean.getOrderItems()) {
			MBBItemInOrderListView v = new MBBItemInOrderListView(
					AppContext.getInstance());
			v.setImg(orderItemBean.getProductSku().getSkuImgUrl());
			v.setImageClick(orderItemBean.getProductGroup().getSysNo(),
					orderItemBean.getSkuSysNo());

			v.setTitle(orderItemBean.getProductGroup().getProductName() + " "
					+ orderItemBean.getProductSku().getColorOtherName());
			v.setPrice(NumberFormat.getNumberInstance().format(orderItemBean.getUnitPrice()));
			v.setCount(orderItemBean.getQuantity());
			orderListItemView.addItemView(v);
		}

		return convertView;
	}

	private Button createOrderlistButton(String text,
			View.OnClickListener onClickListener) {
		Button btn;

		// The pay and confirm-receipt buttons use the rose layout, and every other text gets the
		// dark-gray bordered layout.
		if ("去支付".equals(text) || "确认收货".equals(text)) {
			btn = (Button) LayoutInflater.from(AppContext.getInstance())
					.inflate(R.layout.button_rose, null);
		} else {
			btn = (Button) LayoutInflater.from(AppContext.getInstance())
					.inflate(R.layout.button_darkgray_border, null);
		}

		btn.setText(text);
		btn.setOnClickListener(onClickListener);
		return btn;
	}

}
