/*
 * Shows one order fetched by its id and lets the user act on it. onCreate reads the id, calls
 * loadData and listens for the "mbb.order" broadcast. loadData stores the result in
 * orderDetailBean and itemList, then updateView rebuilds the screen: the status label, the
 * receiver, the action buttons, the price rows and the item rows. The pay and confirm-receipt
 * buttons and cancelOrder send that same broadcast after a successful server call, so every change
 * comes back here through loadData and a full redraw. updateView must run only after
 * orderDetailBean is set, since every row reads it.
 */
package com.velvarix.activity.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.A.Model.addorder.OrderItemModel;
import com.A.Model.addorder.OrderModel;
import com.A.Model.addorder.OrderPromotionsModel;
import com.A.Model.payorder.WftPayModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvarix.activity.BaseActivity;
import com.velvarix.activity.MBBActivityAct2;
import com.velvarix.others.BroadcastCallback;
import com.velvarix.others.JsonHelp;
import com.velvarix.pay.AbstractPay;
import com.velvarix.pay.AlipayImpl;
import com.velvarix.pay.PayCallback;
import com.velvarix.tools.DensityUtil;
import com.velvarix.view.MBBItemInOrderListView;
import com.velvarix.widget.dialog.DialogTitle2Buttons;
import com.velvarix.wm.utils.UIHelper;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.ViewInject;

/**
 * 订单详情
 */
public class MBBOrderDetailAct extends BaseActivity {

    /**
     * ViewInject binds each field to the view with the given id. A click value names the public
     * method on this activity that receives the taps, such as cancelOrder and onCustomerService
     * below.
     */
    @ViewInject(click = "back", id = R.id.back)
    ImageView back;
    @ViewInject(click = "onCustomerService", id = R.id.customer_service_icon)
    ImageView customerServiceIcon;
    @ViewInject(id = R.id.order_id)
    TextView orderIdTextview;
    @ViewInject(id = R.id.order_create_time)
    TextView orderCreateTime;
    @ViewInject(id = R.id.payment_type)
    TextView paymentType;
    @ViewInject(id = R.id.order_status)
    TextView orderStatus;
    @ViewInject(id = R.id.receiver_name)
    TextView receiverName;
    @ViewInject(id = R.id.receiver_phone)
    TextView receiverPhone;
    @ViewInject(id = R.id.receiver_address)
    TextView receiverAddress;
    @ViewInject(id = R.id.btn_container)
    LinearLayout btnContainer;
    @ViewInject(id = R.id.order_price)
    TextView orderPrice;
    @ViewInject(id = R.id.deduction)
    TextView deduction;
    @ViewInject(id = R.id.freight)
    TextView freight;
    @ViewInject(id = R.id.pay_price)
    TextView payPrice;
    @ViewInject(id = R.id.item_container)
    LinearLayout itemContainer;
    @ViewInject(id = R.id.order_coupon_price)
    TextView CouponPrice;
    @ViewInject(id = R.id.layoutCoupon)
    LinearLayout layoutCoupon;
    @ViewInject(id = R.id.layoutDeduction)
    LinearLayout layoutDeduction;
    @ViewInject(click = "cancelOrder", id = R.id.cancel_order)
    TextView cancelOrderTextview;

    /**
     * Set together with orderDetailBean on each successful load. updateView iterates it to build
     * the item rows.
     */
    private List<OrderItemModel> itemList;
    private String orderId;

    /**
     * Null until the first getOrderDetail success, and cancelOrder returns early while it is null.
     * The button listeners read this field at tap time, so after a reload they act on the newest
     * order.
     */
    private OrderModel orderDetailBean;

    private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mbb_order_detail);
        // The extra must hold a decimal integer, because loadData parses it with Integer.parseInt,
        // which throws on anything else, including a missing extra.
        orderId = getIntent().getStringExtra("orderid");
        loadData();
        // The pay, cancel and confirm-receipt successes all send "mbb.order". Reloading here keeps
        // the status, buttons and prices in step with the server after each of them.
        registerBroadcast(new BroadcastCallback() {

            @Override
            public void onReceive(Context context, Intent intent) {
                loadData();
            }
        }, "mbb.order");
    }

    public void loadData() {

        MYunApi.getOrderDetail(2, Integer.parseInt(orderId), "", new MYunRequestCallback<OrderModel>() {

            @Override
            public void onSuccess(OrderModel result) {
                // Stored before updateView runs, since the redraw and every button listener read
                // from this field.
                orderDetailBean = result;
                itemList = orderDetailBean.getOrderItems();
                updateView();
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    private void updateView() {
        orderIdTextview.setText(String.valueOf(orderDetailBean.getSysNo()));
        orderCreateTime.setText(orderDetailBean.getCreateTime());
        // Any paymentType of 1 or more is labelled as online payment, and 0 as cash on delivery.
        paymentType.setText((orderDetailBean.getPaymentType() >= 1) ? "在线支付" : "货到付款");
        // Branches are tested in order and the first match wins; when none matches, the label
        // keeps whatever text it had. Example: paymentType 1, paymentStatus 0 and cancelStatus 0
        // give 待确认. The same order with paymentStatus 10 and deliveryStatus 0 gives 待发货.
        // cancelStatus 10 gives 已取消 whatever the other fields hold.
        if (((orderDetailBean.getPaymentType() != 0) && (orderDetailBean.getPaymentStatus() != 10) && (orderDetailBean.getCancelStatus() == 0))) {
            orderStatus.setText("待确认");
        } else if (((orderDetailBean.getPaymentType() >= 1) && (orderDetailBean.getPaymentStatus() == 10) && (orderDetailBean.getCancelStatus() == 0) && (orderDetailBean.getDeliveryStatus() == 0))
                || ((orderDetailBean.getPaymentType() == 0) && (orderDetailBean.getCancelStatus() == 0) && (orderDetailBean.getDeliveryStatus() == 0))) {// 在线支付已付款或货到付款，均未发货
            orderStatus.setText("待发货");
        } else if ((orderDetailBean.getDeliveryStatus() == 2) && (orderDetailBean.getCancelStatus() == 0)) {
            orderStatus.setText("待收货");
        } else if (orderDetailBean.getCancelStatus() == 10) {
            orderStatus.setText("已取消");
        } else if ((orderDetailBean.getDeliveryStatus() == 10) && (orderDetailBean.getCancelStatus() == 0)) {
            orderStatus.setText("已完成");
        }
        receiverName.setText(orderDetailBean.getReceiverName());
        receiverPhone.setText(orderDetailBean.getReceiverPhone());
        // Joins the region description and the street address with a hyphen.
        receiverAddress.setText(orderDetailBean.getPCDDescription() + "-" + orderDetailBean.getShippingAddress());

        // Cleared first so that a reload after a broadcast does not stack a second set of buttons.
        btnContainer.removeAllViews();
        // Same test as the 待确认 status above, so an unpaid, uncancelled online order gets the pay
        // button. Orders in the 待发货 state match none of these branches and get no buttons.
        if (((orderDetailBean.getPaymentType() != 0) && (orderDetailBean.getPaymentStatus() != 10) && (orderDetailBean.getCancelStatus() == 0))) {
            btnContainer.addView(createButton(R.layout.button_rose, "去支付", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The payment route follows paymentType. 1 pays through AlipayImpl, 2 asks the
                    // server for a token and hands it to PayPlugin, and 3 opens MBBActivityAct2
                    // with the order as JSON. Any other value does nothing.
                    if (orderDetailBean.getPaymentType() == 1) {
                        AbstractPay alipay = new AlipayImpl(MBBOrderDetailAct.this);
                        // The payload is the order number and the total joined by a tilde; for
                        // example, sysNo 1024 and total 59.9 give "1024~59.9".
                        alipay.payOrder(orderDetailBean.getSysNo() + "~" + orderDetailBean.getTotalAmount(), new PayCallback() {

                            @Override
                            public void onSuccess(Map<String, String> data) {
                                AppContext.getInstance().showShortToast("支付成功");
                                // This screen's own receiver gets the broadcast and reloads the
                                // order, so the status and buttons reflect the payment.
                                AppContext.getInstance().getLocalBroadcastManager().sendBroadcast(new Intent("mbb.order"));
                            }
                        });
                    } else if (orderDetailBean.getPaymentType() == 2) {
                        // The server call yields the token id that PayPlugin needs to launch the
                        // app payment, and a failure shows the server's message.
                        MYunApi.payWftProOrder(orderDetailBean.getSysNo(), orderDetailBean.getTotalAmount(), "", new MYunRequestCallback<WftPayModel>() {

                            @Override
                            public void onSuccess(WftPayModel result) {
                                RequestMsg requestMsg = new RequestMsg();
                                requestMsg.setTokenId(result.getTokenid());
                                requestMsg.setTradeType(MainApplication.WX_APP_TYPE);
                                requestMsg.setAppId("YOUR_WECHAT_APP_ID");
                                PayPlugin.unifiedAppPay(MBBOrderDetailAct.this, requestMsg);
                            }

                            @Override
                            public void onFailure(String result) {
                                UIHelper.ToastMessage(MBBOrderDetailAct.this, result);
                            }
                        });
                    } else if (orderDetailBean.getPaymentType() == 3) {
                        Intent intent = new Intent();
                        // Started from the application context rather than from this activity.
                        // That is why FLAG_ACTIVITY_NEW_TASK is set: Android requires it for
                        // launches from a non-activity context.
                        intent.setClass(AppContext.getInstance(), MBBActivityAct2.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("obj", JsonHelp.toJson(orderDetailBean));
                        intent.putExtras(bundle);
                        AppContext.getInstance().startActivity(intent);
                    }
                }
            }));
        } else if ((orderDetailBean.getDeliveryStatus() == 2) && (orderDetailBean.getCancelStatus() == 0)) {
            // Uncancelled orders with deliveryStatus 2 get a logistics button and a
            // confirm-receipt button.
            btnContainer.addView(createButton(R.layout.button_darkgray_border, "查物流", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MBBOrderDetailAct.this, MBBExpressInfoAct.class);
                    intent.putExtra("obj", JsonHelp.toJson(orderDetailBean));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getInstance().startActivity(intent);
                }
            }));

            btnContainer.addView(createButton(R.layout.button_darkgray_border, "确认收货", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A two-button dialog guards the receipt call. The left button only closes the
                    // dialog; the right one closes it and then calls the server.
                    final DialogTitle2Buttons dialog = new DialogTitle2Buttons(MBBOrderDetailAct.this);
                    dialog.setTitle("确认该订单商品已经成功收货？");
                    dialog.setLeftBtnText("取消");
                    dialog.setRightBtnText("确定");
                    dialog.setLeftClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (dialog.isShowing()) {
                                dialog.cancel();
                            }
                        }
                    });
                    dialog.setRightClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Sends the logged-in user's number from MBBNewUserDataCache together
                            // with the order number. Success broadcasts so the order reloads, and
                            // failure toasts the server's message.
                            MYunApi.confirmDelivery(MBBNewUserDataCache.getInstance().getUserModel().getSysNo(), orderDetailBean.getSysNo(), "", new MYunRequestCallback<OrderModel>() {

                                @Override
                                public void onSuccess(OrderModel result) {
                                    AppContext.getInstance().getLocalBroadcastManager().sendBroadcast(new Intent("mbb.order"));
                                }

                                @Override
                                public void onFailure(String result) {
                                    AppContext.getInstance().showShortToast(result);
                                }
                            });

                        }
                    });
                    dialog.show();
                }
            }));
        } else if ((orderDetailBean.getDeliveryStatus() == 10) && (orderDetailBean.getCancelStatus() == 0)) {
            // Uncancelled orders with deliveryStatus 10 get the logistics button, plus a comment
            // button while commentStatus is not 10. This launch goes through the activity itself,
            // so it needs no task flag.
            btnContainer.addView(createButton(R.layout.button_darkgray_border, "查物流", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MBBOrderDetailAct.this, MBBExpressInfoAct.class);
                    intent.putExtra("obj", JsonHelp.toJson(orderDetailBean));
                    startActivity(intent);
                }
            }));
            if ((orderDetailBean.getDeliveryStatus() == 10) && (orderDetailBean.getCommentStatus() != 10)) {
                btnContainer.addView(createButton(R.layout.button_darkgray_border, "评价", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Any Date fields of the order are written as yyyy-MM-dd HH:mm:ss text in
                        // the JSON that MBBCommentAct receives.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                        Intent intent = new Intent(AppContext.getInstance(), MBBCommentAct.class);
                        intent.putExtra("orderJson", gson.toJson(orderDetailBean));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.getInstance().startActivity(intent);
                    }
                }));
            }
        }

        // Hides the row when no branch added a button, so that an order with no actions leaves no
        // empty strip.
        if (btnContainer.getChildCount() == 0) {
            btnContainer.setVisibility(View.GONE);
        } else {
            btnContainer.setVisibility(View.VISIBLE);
        }

        // The goods subtotal is the original total minus shipping; for example, 105.5 - 10 gives
        // 95.5. NumberFormat then uses the default locale's grouping and at most three fraction
        // digits.
        orderPrice.setText("￥" + NumberFormat.getNumberInstance().format(sub(orderDetailBean.getOriginalTotalAmount(), orderDetailBean.getShippingFee())));

        // Orders of type 3 hide both the points-deduction row and the coupon row. Their items also
        // carry the group icon instead of the free icon.
        if (orderDetailBean.getOrderType() == 3) {
            layoutDeduction.setVisibility(View.GONE);
        } else {
            layoutDeduction.setVisibility(View.VISIBLE);
            deduction.setText("-￥" + NumberFormat.getNumberInstance().format(orderDetailBean.getPointsFee()));
        }

        freight.setText("￥" + NumberFormat.getNumberInstance().format(orderDetailBean.getShippingFee()));
        payPrice.setText("￥" + NumberFormat.getNumberInstance().format(orderDetailBean.getTotalAmount()));
        if (orderDetailBean.getOrderType() == 3) {
            layoutCoupon.setVisibility(View.GONE);
        } else {
            if ((orderDetailBean.getOrderPromotions() != null) && (orderDetailBean.getOrderPromotions().size() != 0)) {
                // Promotion amounts are summed as doubles and printed with String.valueOf rather
                // than NumberFormat, so amounts of 5 and 3 show as -￥8.0. A null or empty list
                // shows -￥0.
                double tempMoney = 0;
                for (OrderPromotionsModel entry : orderDetailBean.getOrderPromotions()) {
                    tempMoney += entry.getPromotionAmount();
                }
                layoutCoupon.setVisibility(View.VISIBLE);
                CouponPrice.setText("-￥" + String.valueOf(tempMoney));
            } else {
                layoutCoupon.setVisibility(View.VISIBLE);
                CouponPrice.setText("-￥0");
            }
        }

        // Cleared before rebuilding so each reload shows the current items only once.
        itemContainer.removeAllViews();

        for (OrderItemModel item : itemList) {
            MBBItemInOrderListView itemInOrderListView = new MBBItemInOrderListView(AppContext.getInstance());
            itemInOrderListView.setImg(item.getProductSku().getSkuImgUrl());
            if (orderDetailBean.getOrderType() == 3) {
                itemInOrderListView.setImgTop(R.drawable.icon_group);
            } else {// 设置为免费的
                // Outside type 3, an item with a unit price of 0 gets the free marker, and other
                // items keep the plain image.
                if (item.getUnitPrice() == 0) {
                    itemInOrderListView.setImgTop(R.drawable.icon_free);
                }
            }
            itemInOrderListView.setImageClick(item.getProductGroup().getSysNo(), item.getSkuSysNo());
            itemInOrderListView.setTitle(item.getProductGroup().getProductName() + " " + item.getProductSku().getColorOtherName());
            itemInOrderListView.setPrice(NumberFormat.getNumberInstance().format(item.getUnitPrice()));
            itemInOrderListView.setCount(item.getQuantity());
            itemContainer.addView(itemInOrderListView);
        }
    }

    /**
     * Subtracts through BigDecimal values built from each double's shortest decimal text. So 0.3 -
     * 0.1 returns 0.2 instead of the 0.19999999999999998 that plain double arithmetic gives, and
     * the result is then converted back to a double.
     */
    public double sub(double d1, double d2) {
        BigDecimal bd1 = new BigDecimal(Double.toString(d1));
        BigDecimal bd2 = new BigDecimal(Double.toString(d2));
        return bd1.subtract(bd2).doubleValue();
    }

    /**
     * Bound to the cancel view's click, it does nothing until the first load has filled
     * orderDetailBean. On success the broadcast reloads this screen and any open order lists; on
     * failure the server's message is toasted.
     */
    public void cancelOrder(View v) {
        if (orderDetailBean == null) {
            return;
        }
        MYunApi.cancelOrder(MBBNewUserDataCache.getInstance().getUserModel().getSysNo(), orderDetailBean.getSysNo(), "", new MYunRequestCallback<OrderModel>() {

            @Override
            public void onSuccess(OrderModel result) {
                AppContext.getInstance().getLocalBroadcastManager().sendBroadcast(new Intent("mbb.order"));
            }

            @Override
            public void onFailure(String result) {
                AppContext.getInstance().showShortToast(result);
            }
        });
    }

    /**
     * Inflates the button layout without a parent, so its XML layout attributes are dropped and
     * the params are set here instead. They give a wrap-content width, the normal button height
     * from dimens, and a 9dp left margin (converted to pixels by dip2px) that spaces the buttons
     * in the row.
     */
    private Button createButton(int btnResId, String text, View.OnClickListener onClickListener) {
        Button btn = (Button) LayoutInflater.from(AppContext.getInstance()).inflate(btnResId, null);
        btn.setText(text);
        btn.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.btn_height_normal));
        lp.setMargins(DensityUtil.dip2px(9), 0, 0, 0);
        btn.setLayoutParams(lp);

        return btn;
    }

    /**
     * 打开咨询客服界面
     */
    public void onCustomerService(View v) {
        Intent intent = new Intent(this, MBBCustomerServiceAct.class);
        startActivity(intent);

    }

}
