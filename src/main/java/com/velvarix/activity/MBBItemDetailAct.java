/*
 * Shows one product's detail page. It reads the product and SKU ids from the launching intent and
 * asynchronously requests the product detail, its comments and the user's cart total. When the
 * detail arrives, the model is handed to the child layouts and the header, image pager and colour
 * thumbnails are built. The fields detailModel, pos, skuItemId and imgUrlList hold the current
 * selection, which loadData, thumbnail clicks and recommended-item clicks all rewrite and every
 * view reads. Favouriting toggles the selected SKU's collection state, and the class reloads the
 * detail whenever the user cache notifies it as an observer.
 */
package com.velvarix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.A.Model.comment.CommentModel;
import com.A.Model.productdetail.ImgModel;
import com.A.Model.productdetail.ProductDetailModel;
import com.A.Model.productdetail.ProductSkuModel;
import com.A.Model.user.UserModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.baifendian.mobile.BfdAgent;
import com.velvarix.activity.product.ProductGalleryActivity;
import com.velvarix.entity.MBBCategoryItemBean;
import com.velvarix.entity.MBBItemDetailBean;
import com.velvarix.others.BroadcastCallback;
import com.velvarix.others.BrowseRecordDbHelper;
import com.velvarix.tools.ShareUtil;
import com.velvarix.tools.SharedPreferencesUtil;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.view.MBBColorThumbnailView;
import com.velvarix.view.MBBItemDetailBuyLayout;
import com.velvarix.view.MBBItemDetailCommentLayout;
import com.velvarix.view.MBBItemDetailDescLayout;
import com.velvarix.view.MBBItemDetailFloatedLayout;
import com.velvarix.view.MBBItemDetailPriceLayout;
import com.velvarix.view.MBBItemDetailRecommendLayout;
import com.velvarix.widget.ObservableScrollView;
import com.velvarix.wm.utils.WMSpUtil;
import com.garnoren.common.image.CommonImageUtils;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.observer.IObserver;
import com.garnoren.common.util.ToastUtil;
import com.viewpagerindicator.CirclePageIndicator;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.ViewInject;

/**
 * Registered as an observer of the shared user cache, so a change to the user model triggers
 * update and a fresh detail load.
 */
public class MBBItemDetailAct extends BaseActivity implements IObserver<UserModel> {
    private static final String TAG = "MBBItemDetailAct";
    @ViewInject(id = R.id.viewpager)
    ViewPager viewpager;
    @ViewInject(id = R.id.indicator)
    CirclePageIndicator indicator;
    @ViewInject(id = R.id.brand_name)
    TextView brandName;
    @ViewInject(id = R.id.item_title)
    TextView itemTitle;
    @ViewInject(id = R.id.tag_pic)
    ImageView tagPic;
    @ViewInject(id = R.id.color_thumb_layout)
    LinearLayout colorThumbLayout;
    @ViewInject(id = R.id.price_layout)
    MBBItemDetailPriceLayout priceLayout;
    @ViewInject(id = R.id.desc_layout)
    MBBItemDetailDescLayout descLayout;
    @ViewInject(id = R.id.comment_layout)
    MBBItemDetailCommentLayout commentLayout;
    @ViewInject(id = R.id.shadow_left)
    ImageView shadowLeft;
    @ViewInject(id = R.id.shadow_right)
    ImageView shadowRight;
    @ViewInject(click = "onShareTeach", id = R.id.share_teach)
    ImageView shareTeach;
    @ViewInject(click = "onBack", id = R.id.back)
    ImageView back;
    @ViewInject(click = "onShare", id = R.id.share_icon)
    TextView share;
    @ViewInject(click = "onFav", id = R.id.fav_icon)
    ImageView favIcon;
    @ViewInject(id = R.id.buy_layout)
    MBBItemDetailBuyLayout buyLayout;
    @ViewInject(id = com.garnoren.common.R.id.scrollview)
    ObservableScrollView scrollview;
    @ViewInject(id = R.id.floated_layout)
    MBBItemDetailFloatedLayout floatedLaout;
    @ViewInject(id = R.id.header)
    RelativeLayout header;
    @ViewInject(id = R.id.recommend_layout)
    MBBItemDetailRecommendLayout recommendLayout;
    /**
     * Image URLs of the currently selected SKU, rebuilt by updateImgList; the gallery adapter
     * reads it by position and a tap passes the whole list to the full-screen gallery, so it must
     * be refilled before a new adapter is set.
     */
    private ArrayList<String> imgUrlList = new ArrayList<String>();
    /**
     * Null until the first successful detail request; onShare and onFav read it directly, so they
     * expect a load to have completed.
     */
    private ProductDetailModel detailModel;
    /**
     * Index into detailModel.getProductSkus() of the selected color. The buy, desc and comment
     * layouts get their own copy through setPos, so every change here is followed by setPos on each.
     */
    private int pos = 0;

    /**
     * Product id as a string; loadCommentData and onFav run it through Integer.parseInt, so it has
     * to be numeric.
     */
    private String itemId;
    private String itemId2;
    /**
     * Selected SKU id kept as a string and compared with String.valueOf(getSysNo()), e.g. a sysNo
     * of 1234 matches "1234".
     */
    private String skuItemId;
    private boolean isShowShareTeach;

    /**
     * SKU the page was opened with
     */
    private int tempSkuItemId;
    private List<String> itemIdList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mbb_item_detail);
        // The cache is initialised before attach, and onDestroy detaches it again so the finished
        // activity no longer receives update calls.
        MBBNewUserDataCache.getInstance().init();
        MBBNewUserDataCache.getInstance().attach(this);
        // Push launches carry the product id as a string extra. Callers that know only the
        // product put its id as "sku" with no "spu"; the others pass ints.
        if (getIntent().getExtras().containsKey("push")) {
            itemId = getIntent().getExtras().getString("spu");
        } else if (!getIntent().hasExtra("spu")) {
            itemId = String.valueOf(getIntent().getExtras().get("sku"));
        } else {
            itemId = String.valueOf(getIntent().getIntExtra("spu", 0));
        }
        // "sku" comes as an int or, from pushes and the scheme, as a String. A missing one becomes
        // "0". loadData then falls back to the first SKU, because no SKU should match it.
        Object sku = getIntent().getExtras().get("sku");
        skuItemId = sku == null ? "0" : String.valueOf(sku);
        // A String "sku" extra that is not a number makes this parse throw NumberFormatException
        // during onCreate.
        tempSkuItemId = Integer.parseInt(skuItemId);
        isShowShareTeach = getIntent().getBooleanExtra("isShowShareTeach", false);
        // Both loads are asynchronous, so initView runs before any result arrives and the layouts
        // first receive pos 0.
        loadData(true);
        loadCommentData();
        initView();
        // The cart total callback in loadData broadcasts this same action, so the floated layout
        // re-reads its count after every load.
        registerBroadcast(new BroadcastCallback() {

            @Override
            public void onReceive(Context context, Intent intent) {
                floatedLaout.updateCartCount();
            }
        }, "mbb.cartCount");

        priceLayout.setActivity(this);
    }

    private void initView() {
        // The pager is made square, with both sides equal to the screen width, matching the page
        // size the gallery adapter uses.
        RelativeLayout.LayoutParams lp_Rl = new RelativeLayout.LayoutParams(getDisplayMetrics().widthPixels,
                getDisplayMetrics().widthPixels);
        viewpager.setLayoutParams(lp_Rl);
        if (isShowShareTeach) {
            shareTeach.setVisibility(View.VISIBLE);
            // The preference records that the share hint has been shown once it is made visible.
            WMSpUtil.getIntance().setShareTeachShowed(true);
        } else {
            shareTeach.setVisibility(View.GONE);
        }

        buyLayout.setActivity(this);
        buyLayout.setTag(getTag());
        buyLayout.setPos(pos);
        descLayout.setPos(pos);
        commentLayout.setPos(pos);
        floatedLaout.setOnUpClickListener(new MBBItemDetailFloatedLayout.IOnUpClickListener() {

            @Override
            public void onUpClick() {
                scrollview.smoothScrollTo(0, 0);
            }
        });

        scrollview.setOnScrollChnagedListener(new ObservableScrollView.OnScrollChnagedListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The up-to-top button appears when scrolling down past twice the screen height
                // and hides when scrolling up below it; on a 1920 px tall screen the threshold is
                // 3840. Equal offsets change nothing.
                if (t > oldt) {
                    if (t > (getDisplayMetrics().heightPixels * 2)) {
                        floatedLaout.showUpToTopWithAnim();
                    }
                } else if (t < oldt) {
                    if (t < (getDisplayMetrics().heightPixels * 2)) {
                        floatedLaout.hideUpToTopWithAnim();
                    }
                }
            }
        });
        recommendLayout.setOnRecommendItemClickListener(new OnRecommendItemClickListener() {

            @Override
            public void onRecommendItemClick(MBBCategoryItemBean itemBean) {
                if (itemBean != null) {
                    // A recommended item's style is the product and its item id the SKU, so the
                    // reload shows that SKU's colour.
                    itemId = itemBean.getStyleId();
                    skuItemId = itemBean.getItemId();
                    // Logged-in users add their sysNo as "uid" to the recommendation feedback;
                    // others send it without.
                    if (isLogin()) {
                        Map<String, String> bfdParams = new HashMap<String, String>();
                        bfdParams.put("uid", String.valueOf(MBBNewUserDataCache.getInstance().getUserModel().getSysNo()));
                        BfdAgent.onFeedback(MBBItemDetailAct.this, itemBean.getBfdRecId(), itemBean.getItemId(),
                                bfdParams);
                    } else {
                        BfdAgent.onFeedback(MBBItemDetailAct.this, itemBean.getBfdRecId(), itemBean.getItemId());
                    }
                    // The reload resolves pos again from the new skuItemId and also fetches the
                    // new product's comments.
                    loadData(true);
                    loadCommentData();
                }
            }
        });
    }

    public interface OnRecommendItemClickListener {
        void onRecommendItemClick(MBBCategoryItemBean itemBean);
    }

    public void onShareTeach(View v) {
        shareTeach.setVisibility(View.GONE);
    }

    /**
     * Builds a share from the product name and sysNo plus the selected SKU's first image and
     * bargain price, then hands it to ShareUtil with its common callback.
     */
    public void onShare(View v) {
        MBBLog.d(TAG, "--> onshare");
        String title = "万万没想到，这个包这么好！";
        String content = detailModel.getProductName();
        String linkUrl = "http://h.shop.example/Product/product-detail?productId=" + detailModel.getSysNo();
        String imageUrl = null;
        double commission = 0;
        // The share image and the commission come from the selected SKU. They are left null and 0
        // when the product has no SKUs.
        if (detailModel.getProductSkus() != null && detailModel.getProductSkus().size() != 0) {
            imageUrl = detailModel.getProductSkus().get(pos).getImgs().get(0).getImgValue();
            commission = detailModel.getProductSkus().get(pos).getProductSkuSupplyPrice().getBarginPrice();
        }
        ShareUtil.getInstance()
                .shareWithCommission(this, title, content, imageUrl, linkUrl, ShareUtil.TYPE_ITEM,
                        ShareUtil.getInstance().commonShareCallback,
                        commission);
    }

    /**
     * Does nothing unless isLogin(null) passes. The selected SKU's collection flag picks the
     * request: 0 adds it to the collection, any other value removes it. Both requests use
     * skuItemId, which loadData and thumbnail clicks keep aligned with pos.
     */
    public void onFav(View v) {
        if (isLogin(null)) {
            if (detailModel.getProductSkus().get(pos).getIsInCollection() == 0) {
                MYunApi.addCollection(MBBNewUserDataCache.getInstance().getUserModel().getSysNo(),
                        Integer.parseInt(itemId), Integer.parseInt(skuItemId), getTag(),
                        new MYunRequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        AppContext.getInstance().showShortToast("收藏成功");
                        // The local flag is flipped so the next tap takes the opposite branch
                        // without reloading the detail.
                        detailModel.getProductSkus().get(pos).setIsInCollection(1);
                        favIcon.setSelected(true);
                        // A result is set only when the selected SKU is the one the page was
                        // opened with, so the caller gets the new "iscollection" state and the
                        // "sku" it passed, under result code 1003.
                        if (tempSkuItemId == detailModel.getProductSkus().get(pos).getSysNo()) {
                            Intent intent = new Intent();
                            intent.putExtra("iscollection", 1);
                            intent.putExtra("sku", tempSkuItemId);
                            setResult(1003, intent);
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        AppContext.getInstance().showShortToast(result);
                    }
                });
            } else {
                // delCollection takes a list of SKU ids; a single-element list removes only the
                // selected SKU.
                ArrayList<Integer> intList = new ArrayList<Integer>();
                intList.add(Integer.parseInt(skuItemId));
                MYunApi.delCollection(MBBNewUserDataCache.getInstance().getUserModel().getSysNo(), intList, getTag(),
                        new MYunRequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        AppContext.getInstance().showShortToast("取消收藏成功");
                        detailModel.getProductSkus().get(pos).setIsInCollection(0);
                        favIcon.setSelected(false);
                        if (tempSkuItemId == detailModel.getProductSkus().get(pos).getSysNo()) {
                            Intent intent = new Intent();
                            intent.putExtra("iscollection", 0);
                            intent.putExtra("sku", tempSkuItemId);
                            setResult(1003, intent);
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        AppContext.getInstance().showShortToast(result);
                    }
                });
            }
        }
    }

    private void loadCommentData() {
        // Requests comments for the product id; on success the list goes to commentLayout, which
        // then renders it.
        MYunApi.getComment(Integer.parseInt(itemId), 0, 3, getTag(),
                new MYunRequestCallback<ArrayList<CommentModel>>() {

                    @Override
                    public void onSuccess(ArrayList<CommentModel> result) {
                        commentLayout.setItemDetail(result);
                        commentLayout.loadComment();
                    }

                    @Override
                    public void onFailure(String result) {
                        ToastUtil.getInstance().showShortToast(AppContext.getInstance(), result);
                    }
                });
    }

    /**
     * Requests the detail with the cached user's sysNo, or 0 when no user is cached. The cart
     * total request is started at the same time and only for a cached user.
     */
    private void loadData(final boolean isAddToHistoryList) {

        MYunApi.getProductDetail(itemId,
                MBBNewUserDataCache.getInstance().getUserModel() == null ? 0
                        : MBBNewUserDataCache.getInstance().getUserModel().getSysNo(), getTag(),
                new MYunRequestCallback<ProductDetailModel>() {
                    @Override
                    public void onSuccess(ProductDetailModel result) {
                        detailModel = result;
                        if (detailModel.getProductSkus() != null && detailModel.getProductSkus().size() != 0) {
                            int i;
                            // Finds the SKU whose sysNo equals skuItemId and copies its index to
                            // pos and the three layouts. Example: with sysNos [11, 12, 13], "12"
                            // gives pos 1.
                            for (i = 0; i < detailModel.getProductSkus().size(); i++) {
                                if (skuItemId.equals(String.valueOf(detailModel.getProductSkus().get(i).getSysNo()))) {
                                    pos = i;
                                    buyLayout.setPos(pos);
                                    descLayout.setPos(pos);
                                    commentLayout.setPos(pos);
                                    break;
                                }
                            }
                            // No match, e.g. "0" against [11, 12, 13], ends the loop with i equal
                            // to the size. skuItemId then becomes "11" and pos is left as it was;
                            // updateColorThumbnails later sets pos to 0 by matching the replaced
                            // id.
                            if (i >= detailModel.getProductSkus().size()) {
                                skuItemId = String.valueOf(detailModel.getProductSkus().get(0).getSysNo());
                            }
                        }
                        // Each load, including one started from a recommended item, returns the
                        // scroll view to the top.
                        scrollview.scrollTo(0, 0);
                        // The model reaches the layouts before the header, images and thumbnails
                        // are rebuilt, because thumbnail selection calls setPos and the price
                        // setters on these layouts.
                        descLayout.setItemDetail(detailModel);
                        commentLayout.setDetailModel(detailModel);
                        buyLayout.setItemDetail(detailModel);
                        descLayout.loadData();
                        priceLayout.updateView(detailModel);

                        updateHeader();
                        // Starts from the first SKU's images; updateColorThumbnails replaces the
                        // list with the matched SKU's images and resets the adapter.
                        updateImgList(0);
                        updateItemImgPart();
                        // Writes the browse record on a background thread so the database insert
                        // stays off the UI thread.
                        insertBrowsedRecord();
                        MBBItemDetailBean itemDetail = new MBBItemDetailBean();
                        itemDetail.setItemId(itemId);
                        // The recommendation bean carries the product id and, when SKUs exist, the
                        // selected SKU's colour name.
                        if (detailModel.getProductSkus() != null && detailModel.getProductSkus().size() != 0) {
                            itemDetail.setColorName(detailModel.getProductSkus().get(pos).getColor().getColorName());
                        }
                        recommendLayout.setItemDetail(itemDetail);
                    }

                    @Override
                    public void onFailure(String result) {
                        ToastUtil.getInstance().showShortToast(AppContext.getInstance(), result);
                    }
                });

        // Stores the total under "carCount" and broadcasts "mbb.cartCount", which the receiver
        // registered in onCreate turns into a floated-layout refresh.
        if (MBBNewUserDataCache.getInstance().getUserModel() != null)
            MYunApi.getCartTotal(MBBNewUserDataCache.getInstance().getUserModel().getSysNo(), getTag(),
                    new MYunRequestCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            SharedPreferencesUtil.getInstance().getUserSP().edit().putInt("carCount", result).commit();
                            AppContext.getInstance().getLocalBroadcastManager()
                                    .sendBroadcast(new Intent("mbb.cartCount"));
                        }

                        @Override
                        public void onFailure(String result) {
                            ToastUtil.getInstance().showShortToast(AppContext.getInstance(), result);
                        }
                    });
    }

    /**
     * A fresh adapter is set each time because getCount depends on pos and the ImageView cache
     * belongs to one adapter. The call also rebuilds every colour thumbnail.
     */
    private void updateItemImgPart() {
        tagPic.setVisibility(View.INVISIBLE);
        viewpager.setAdapter(new GalleryAdapter());
        indicator.setViewPager(viewpager);
        updateColorThumbnails();
    }

    /**
     * The parameter shadows the field. An index at or beyond the SKU count leaves the list empty.
     */
    private void updateImgList(int pos) {
        imgUrlList.clear();
        if (pos < detailModel.getProductSkus().size()) {
            for (ImgModel img : detailModel.getProductSkus().get(pos).getImgs()) {
                imgUrlList.add(img.getImgValue());
            }
        }
    }

    /**
     * Records the first SKU rather than the selected one, and writes nothing when the product has
     * no SKUs.
     */
    private void insertBrowsedRecord() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                BrowseRecordDbHelper browseRecordDbHelper = new BrowseRecordDbHelper(AppContext.getInstance(), 1);
                if (detailModel.getProductSkus().size() > 0) {
                    ProductSkuModel skuModel = detailModel.getProductSkus().get(0);
                    browseRecordDbHelper.insertProductInfo(String.valueOf(skuModel.getSysNo()), skuModel.getSkuImgUrl(),
                            String.valueOf(skuModel.getProductSkuSupplyPrice().getBarginPrice()),
                            detailModel.getProductName());
                }
            }
        }).start();

    }

    /**
     * When the name holds both brackets, it is split after the first "]": "[Brand]Bag" shows
     * "[Brand]" and "Bag". Otherwise the brand's name is wrapped in brackets and the full name is
     * shown as the title.
     */
    private void updateHeader() {
        if (detailModel.getProductName().contains("[") && detailModel.getProductName().contains("]")) {
            int index = detailModel.getProductName().indexOf("]");
            brandName.setText(detailModel.getProductName().substring(0, index + 1));
            itemTitle.setText(detailModel.getProductName().substring(index + 1));
        } else {
            brandName.setText("[" + detailModel.getBrand().getBrandName() + "]");
            itemTitle.setText(detailModel.getProductName());
        }
    }

    /**
     * Converts each SKU into a colour bean in a first pass, then creates one thumbnail view per
     * bean in list order, so child index, tag and SKU index all agree.
     */
    private void updateColorThumbnails() {
        colorThumbLayout.removeAllViews();
        ArrayList<MBBItemDetailBean.MBBColorItemBean> colorList = new ArrayList<MBBItemDetailBean.MBBColorItemBean>();
        Iterator<ProductSkuModel> iterator = detailModel.getProductSkus().iterator();
        while (iterator.hasNext()) {
            ProductSkuModel entry = (ProductSkuModel) iterator.next();
            MBBItemDetailBean detailBean = new MBBItemDetailBean();
            MBBItemDetailBean.MBBColorItemBean bean = detailBean.new MBBColorItemBean();
            bean.setImgUrl(entry.getSkuImgUrl());
            bean.setItemId(String.valueOf(entry.getSysNo()));
            // A colour counts as for sale only when its on-sale flag is nonzero and its total
            // inventory is above 0; otherwise the thumbnail is greyed out.
            bean.setSale(entry.getIsOnSale() == 0 ? false : (entry.getInventory().getQtyTotal() > 0 ? true : false));
            bean.setColorName(entry.getColor().getColorName());
            bean.setBarignPrice(entry.getProductSkuSupplyPrice().getBarginPrice());
            bean.setPrice(entry.getProductSkuSupplyPrice().getSalePrice());
            bean.setIsCollection(entry.getIsInCollection());

            colorList.add(bean);
        }

        int i = 0;
        for (final MBBItemDetailBean.MBBColorItemBean colorItem : colorList) {
            final MBBColorThumbnailView colorThumbnailView = new MBBColorThumbnailView(this);
            colorThumbnailView.display(colorItem.getImgUrl());
            colorThumbnailView.setGray(!colorItem.isSale());
            // The thumbnail matching skuItemId sets pos and updates the buy buttons, favourite
            // icon, prices and images. Without a match these keep their earlier state.
            if (colorItem.getItemId().equals(skuItemId)) {
                colorThumbnailView.setSelected(true);
                buyLayout.updateButtons(colorItem.isSale());
                pos = i;
                buyLayout.setPos(pos);
                descLayout.setPos(pos);
                commentLayout.setPos(pos);
                if (colorItem.getIsCollection() == 0) {
                    favIcon.setSelected(false);
                } else {
                    favIcon.setSelected(true);
                }
                priceLayout.setBarignPrice(colorItem.getBarignPrice());
                priceLayout.setOriginalPrice(colorItem.getPrice());
                updateImgList(pos);
                viewpager.setAdapter(new GalleryAdapter());
                indicator.setViewPager(viewpager);
            }
            // The tag stores the SKU index, which the click handler reads back as the new pos.
            colorThumbnailView.setTag(i);
            colorThumbnailView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the already selected colour does nothing.
                    if (!colorItem.getItemId().equals(skuItemId)) {
                        unselectAllColorThumb();
                        colorThumbnailView.setSelected(true);
                        // skuItemId must change before updateItemImgPart, because that call
                        // rebuilds all thumbnails and re-selects the one matching skuItemId.
                        skuItemId = colorItem.getItemId();
                        AppContext.getInstance().showShortToast(colorItem.getColorName());
                        updateImgList((Integer) v.getTag());
                        // Converts the Integer tag back through a string; the value equals the
                        // index set with setTag.
                        pos = Integer.valueOf(v.getTag() + "");
                        buyLayout.setPos(pos);
                        descLayout.setPos(pos);
                        commentLayout.setPos(pos);
                        buyLayout.updateButtons(colorItem.isSale());
                        updateItemImgPart();
                        priceLayout.setBarignPrice(colorItem.getBarignPrice());
                        priceLayout.setOriginalPrice(colorItem.getPrice());
                        if (colorItem.getIsCollection() == 0) {
                            favIcon.setSelected(false);
                        } else {
                            favIcon.setSelected(true);
                        }
                    }
                }
            });
            i++;
            colorThumbLayout.addView(colorThumbnailView);
        }

        // More than 7 thumbnails are left-aligned with both edge shadows shown; 8 colours give
        // LEFT gravity and shadows, 7 colours give centred ones without.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(colorThumbLayout.getLayoutParams().width,
                colorThumbLayout.getLayoutParams().height, colorThumbLayout.getChildCount() > 7 ? Gravity.LEFT
                : Gravity.CENTER);
        colorThumbLayout.setLayoutParams(layoutParams);

        // 阴影处理
        if (colorThumbLayout.getChildCount() > 7) {
            shadowLeft.setVisibility(View.VISIBLE);
            shadowRight.setVisibility(View.VISIBLE);
        } else {
            shadowLeft.setVisibility(View.INVISIBLE);
            shadowRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears the selected state on every thumbnail so only the tapped one is marked.
     */
    private void unselectAllColorThumb() {
        for (int i = 0; i < colorThumbLayout.getChildCount(); i++) {
            colorThumbLayout.getChildAt(i).setSelected(false);
        }
    }

    /**
     * Pages through the selected SKU's images, caching one ImageView per position. getCount is 0
     * while the model is missing, the index is out of range or the image list is null or empty.
     */
    class GalleryAdapter extends PagerAdapter {
        private SparseArray<ImageView> views = new SparseArray<ImageView>();

        @Override
        public int getCount() {
            return detailModel == null || detailModel.getProductSkus() == null
                    || pos >= detailModel.getProductSkus().size()
                    || detailModel.getProductSkus().get(pos).getImgs() == null
                    || detailModel.getProductSkus().get(pos).getImgs().isEmpty() ? 0 : detailModel
                    .getProductSkus().get(pos).getImgs().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view is created once per position and reused when the pager instantiates that page
            // again after destroyItem removed it from the container.
            if (views.get(position) == null) {
                ImageView imageview = new ImageView(AppContext.getInstance());
                ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
                lp.width = getDisplayMetrics().widthPixels;
                lp.height = getDisplayMetrics().widthPixels;
                imageview.setLayoutParams(lp);
                // The position is captured so a tap opens the full-screen gallery at the same
                // image. FLAG_ACTIVITY_NEW_TASK is required because the start goes through the
                // application context.
                final int index = position;
                imageview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AppContext.getInstance(), ProductGalleryActivity.class);
                        intent.putStringArrayListExtra("imgUrlList", imgUrlList);
                        intent.putExtra("index", index);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.getInstance().startActivity(intent);
                    }
                });
                views.put(position, imageview);
            }
            final String imgUrl;
            // When imgUrlList is shorter than getCount, for example while it still holds another
            // SKU's images, that position gets an empty URL instead of an index error.
            if (position < imgUrlList.size()) {
                imgUrl = imgUrlList.get(position);
            } else {
                imgUrl = "";
            }
            final ImageView imgview = views.get(position);
            ImageUtils.getInstance().loadImage(imgUrl, new CommonImageUtils.ImageLoaderCallback() {

                @Override
                public void onLoadingStarted(String imgUrl) {
                    // Shows a centred loading drawable on grey until the bitmap arrives;
                    // completion clears the background and switches to FIT_CENTER.
                    imgview.setBackgroundColor(getResources().getColor(R.color.indicate_gray));
                    imgview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imgview.setImageResource(R.drawable.img_loading);
                }

                @Override
                public void onLoadingFailed(String imgUrl) {

                }

                @Override
                public void onLoadingComplete(String imgUrl, Bitmap loadedImage) {
                    imgview.setBackgroundColor(Color.TRANSPARENT);
                    imgview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ImageUtils.getInstance().setImageBitmapWithAnim(imgview, loadedImage);
                }
            });
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only removes the view from the container; it stays in the cache for reuse.
            container.removeView((View) object);
        }

    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy keeps cache notifications from reloading a destroyed
        // page.
        MBBNewUserDataCache.getInstance().detach(this);
        super.onDestroy();
    }

    public void onBack(View v) {
        back(v);
    }

    /**
     * A change to the user model reloads the detail, so collection flags and prices follow the
     * current user.
     */
    @Override
    public void update(UserModel t) {
        loadData(true);
    }

}
