/*
 * Bottom bar of a product page with buy-now, add-to-cart and contact-service buttons, or a
 * not-for-sale notice in their place. The host passes in the product detail, the activity, a
 * request tag and the chosen SKU index through the setters, and each click handler reads the SKU
 * at that index from the product's SKU list. Buy-now and add-to-cart act only when a product is
 * set and the activity reports a login, and they take the customer number from the shared user
 * cache that init prepares. Buy-now opens a settlement page URL, while add-to-cart calls the API
 * and then refreshes the stored cart count.
 */
package com.velvarix.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.A.Model.net.MYunUserDataCache;
import com.A.Model.net.OKHttpUtil;
import com.A.Model.productdetail.ProductDetailModel;
import com.A.Model.productdetail.ProductSkuModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.velvarix.activity.BaseActivity;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.SharedPreferencesUtil;
import com.velvarix.tools.SystemConstant;
import com.garnoren.common.util.ToastUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MBBItemDetailBuyLayout extends RelativeLayout {

    private final String TAG = "MBBItemDetailBuyLayout";

    @ViewInject(id = R.id.add_to_cart, click = "onAddToCart")
    TextView addToCart;

    @ViewInject(id = R.id.buy_now, click = "onBuyNow")
    TextView buyNow;

    @ViewInject(id = R.id.contact_service, click = "onContactService")
    TextView contactServices;

    @ViewInject(id = R.id.can_not_sell)
    TextView canNotSell;

    /**
     * Index into detailModel.getProductSkus(); every handler reads that list at this position, so
     * it must be a valid index for the current product.
     */
    private int pos = 0;

    /**
     * Must be set before a buy-now or add-to-cart click while a product is loaded, because both
     * handlers call isLogin on it.
     */
    private BaseActivity activity;

    private ProductDetailModel detailModel;

    /**
     * Passed with each API request made here.
     */
    private String tag;

    /**
     * Built once per instance from the server host, before any constructor body runs; onBuyNow
     * appends the query string to it.
     */
    private String buyNowUrl = "http://" + OKHttpUtil.serverHost() + "/Shoppings/shopping-cart-settlement?";

    public MBBItemDetailBuyLayout(Context context) {
        super(context);
        init(context);
    }

    public MBBItemDetailBuyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MBBItemDetailBuyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_mbb_item_detail_buy, this);
        FinalActivity.initInjectedView(this, this);
        // Prepares the shared user cache whose user record supplies the customer number for the
        // buy and cart requests.
        MBBNewUserDataCache.getInstance().init();
    }

    public void setItemDetail(ProductDetailModel itemDetail) {
        this.detailModel = itemDetail;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Takes a String, so it overloads rather than overrides View.setTag(Object); String arguments
     * go into the request tag field and leave the view's own tag untouched.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * 联系客服
     * 
     * @param view
     */
    public void onContactService(View view) {
        if (detailModel != null) {
            Intent intent = new Intent();
            // Sends the selected SKU's number as text under "sku".
            intent.putExtra("sku", String.valueOf(((ProductSkuModel) detailModel.getProductSkus().get(pos)).getSysNo()));
            MBBActDispatcher.goOnlineServiceAct(activity, intent);
        }
    }

    /**
     * 立即购买
     * 
     * @param view
     */
    public void onBuyNow(View view) {
        if (detailModel != null && activity.isLogin(null)) {
            Intent intent = new Intent();
            // Query shape: price=<bargain price>&source=app&ver=<client version>&cid=<user
            // number>&item=[{'SkuSysNo':<sku>,'Quantity':1}]&token=<token>&_c=0; the quantity is
            // always 1.
            intent.putExtra("url",
                    buyNowUrl + "price=" + ((ProductSkuModel) detailModel.getProductSkus().get(pos)).getProductSkuSupplyPrice().getBarginPrice()
                            + "&source=app&ver=" + SystemConstant.getClientVerName() + "&cid=" + MBBNewUserDataCache.getInstance().getUserModel().getSysNo()
                            + "&item=[{'SkuSysNo':" + ((ProductSkuModel) detailModel.getProductSkus().get(pos)).getSysNo() + ","
                            + "'Quantity':1}]&token=" + MYunUserDataCache.getInstance().getToken() + "&_c=0");
            MBBActDispatcher.goMBBShopCartAct(activity, intent);

        }
    }

    /**
     * 加入购物车
     * 
     * @param view
     */
    public void onAddToCart(View view) {
        if (detailModel != null && activity.isLogin(null)) {
            // Adds one unit of the selected SKU; the cart total is fetched only after this request
            // succeeds.
            MYunApi.addToCart(MBBNewUserDataCache.getInstance().getUserModel().getSysNo(), ((ProductSkuModel) detailModel.getProductSkus().get(pos)).getSysNo(),
                    1, tag, new MYunRequestCallback<String>() {

                        @Override
                        public void onSuccess(String t) {
                            AppContext.getInstance().showShortToast("商品已添加到购物车");
                            MYunApi.getCartTotal(MBBNewUserDataCache.getInstance().getUserModel().getSysNo(), tag, new MYunRequestCallback<Integer>() {

                                @Override
                                public void onSuccess(Integer t) {
                                    // commit() writes synchronously, so the count is stored before
                                    // the local "mbb.cartCount" broadcast goes out, and receivers
                                    // that read carCount see the new value.
                                    SharedPreferencesUtil.getInstance().getUserSP().edit().putInt("carCount", t).commit();
                                    AppContext.getInstance().getLocalBroadcastManager().sendBroadcast(new Intent("mbb.cartCount"));
                                }

                                @Override
                                public void onFailure(String error) {
                                    ToastUtil.getInstance().showShortToast(AppContext.getInstance(), error);
                                }
                            });
                        }

                        @Override
                        public void onFailure(String error) {
                            AppContext.getInstance().showShortToast(error);
                        }
                    });
        }
    }

    public void updateButtons(boolean isSale) {
        // Both branches set all three views, so repeated calls can switch between the states; the
        // contact button is never changed.
        if (!isSale) {
            canNotSell.setVisibility(View.VISIBLE);
            addToCart.setVisibility(View.GONE);
            buyNow.setVisibility(View.GONE);
        } else {
            canNotSell.setVisibility(View.GONE);
            buyNow.setVisibility(View.VISIBLE);
            addToCart.setVisibility(View.VISIBLE);
        }
    }

}
