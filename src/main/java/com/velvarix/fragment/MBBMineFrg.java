/*
 * Drives an account screen that shows user info, order counts and points, and opens member
 * screens. It observes MBBNewUserDataCache: onCreateView initialises the cache, onActivityCreated
 * attaches this fragment and registers a local "mbb.order" receiver, and onDestroy undoes both.
 * Order counts are refreshed on user updates, on that broadcast and on pull-to-refresh. When
 * logged in, updateOrderCount sends three one-item order-list queries with statuses 1, 2 and 3 and
 * reads only each total, plus a points query that writes into the cached user model. Most menu
 * actions first check login through the base activity; customer service, settings and the
 * user-info header do not.
 */
package com.velvarix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.A.Model.Customer.CustomerPoints;
import com.A.Model.addorder.Data;
import com.A.Model.user.UserModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.A.requestModel.OrderlistRequestModel;
import com.handmark.mbaobao.widget.MBBCustomScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velvarix.activity.BaseFragment;
import com.velvarix.activity.member.MBBBindPhoneAct;
import com.velvarix.activity.member.MBBCouponActivity;
import com.velvarix.activity.member.MBBCustomerServiceAct;
import com.velvarix.activity.member.MBBFavAct;
import com.velvarix.activity.member.MBBMyMpeaAct;
import com.velvarix.activity.member.MBBOrderListAct;
import com.velvarix.activity.member.MBBSettingAct;
import com.velvarix.activity.member.MBBUserCenterAct;
import com.velvarix.others.JsonHelp;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.view.MbbMineUserInfoView;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.observer.IObserver;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class MBBMineFrg extends BaseFragment implements IObserver<UserModel> {

    @ViewInject(id = R.id.userinfo_view)
    MbbMineUserInfoView userinfoView;

    /**
     * The click string names a handler method below; it is resolved by name at injection time, so
     * renaming either side breaks the click.
     */
    @ViewInject(click = "onMyMpeaClick", id = R.id.my_mpea)
    TextView myMpea;

    @ViewInject(click = "onMyCouponClick", id = R.id.my_coupon)
    TextView myCoupon;

    @ViewInject(click = "onMyFavClick", id = R.id.my_fav)
    TextView myFav;

    @ViewInject(click = "onAddressManagementClick", id = R.id.address_management)
    TextView addressManagement;

    @ViewInject(click = "onBindPhoneClick", id = R.id.bind_phone)
    TextView bindPhone;

    @ViewInject(click = "onCustomerServiceClick", id = R.id.customer_service)
    TextView customerService;

    @ViewInject(click = "onSettingClick", id = R.id.setting)
    TextView setting;

    /**
     * Created once and kept so onDestroy can unregister the same instance that was registered.
     */
    private BroadcastReceiver orderBroadcastReceiver;

    private String[] orderType = new String[]{
            "0",
            "1",
            "2",
            "3"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cache is initialised before updateViews and updateOrderCount run below;
        // updateOrderCount reads the user model from it when logged in.
        MBBNewUserDataCache.getInstance().init();
        View rootView = inflater.inflate(R.layout.frg_mbb_mine, container, false);
        // Views must be injected before updateViews, updateOrderCount and initListener, which all
        // use injected fields.
        FinalActivity.initInjectedView(this, rootView);

        updateViews();

        updateOrderCount();

        initListener();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attaching here and detaching in onDestroy keeps update callbacks to the span in which
        // this fragment has views to redraw.
        MBBNewUserDataCache.getInstance().attach(this);
        registerOrderBroadcast();
    }

    @Override
    public void update(UserModel userModel) {
        MBBLog.d(MBBLog.USER, "new userbean  = " + userModel);
        pullToRefreshScrollView.onRefreshComplete();
        updateViews();
        updateOrderCount();
    }

    private void registerOrderBroadcast() {
        // Lazy creation means a second registration reuses the same receiver object rather than
        // making one that onDestroy could not reach.
        if (orderBroadcastReceiver == null) {
            orderBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    updateOrderCount();
                }
            };
        }

        // Goes through the app's local broadcast manager, so only "mbb.order" broadcasts sent
        // inside the app trigger a recount.
        AppContext.getInstance().getLocalBroadcastManager().registerReceiver(orderBroadcastReceiver, new IntentFilter("mbb.order"));
    }

    @Override
    public void onDestroy() {
        // Guards the case where onActivityCreated never ran and no receiver was made.
        if (orderBroadcastReceiver != null)
            AppContext.getInstance().getLocalBroadcastManager().unregisterReceiver(orderBroadcastReceiver);

        MBBNewUserDataCache.getInstance().detach(this);
        super.onDestroy();


    }

    /**
     * Logged out, it zeroes the three order badges without any network call. Logged in, it fires
     * four independent asynchronous requests whose replies can arrive in any order. Failures are
     * ignored, so the badges keep their previous values.
     */
    private void updateOrderCount() {

        if (!AppContext.getInstance().isLogin()) {
            userinfoView.setOrderWaitComment(0);
            userinfoView.setOrderWaitPayCount(0);
            userinfoView.setOrderWaitSend(0);
        } else {
            OrderlistRequestModel model = new OrderlistRequestModel();
            model.setCid(MBBNewUserDataCache.getInstance().getUserModel().getSysNo());
            model.setPageId(1);
            // A page size of 1 keeps the reply small, since only the total from the parsed Data is
            // used.
            model.setPageSize(1);
            // Status 1 feeds the wait-pay badge, 2 the wait-send badge and 3 the wait-comment
            // badge in the requests below.
            model.setStatus(1);
            MYunApi.getOrderList(model,new MYunRequestCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Only this first reply ends the refresh animation; the other replies leave it
                    // alone.
                    pullToRefreshScrollView.onRefreshComplete();
                    Data data = JsonHelp.json2Bean(result, Data.class);
                    // A reply that fails to parse leaves the badge at its previous value.
                    if (data != null) {
                        userinfoView.setOrderWaitPayCount(data.getTotal());
                    }
                }
                @Override
                public void onFailure(String result) {
                }

            });
            OrderlistRequestModel model2=new OrderlistRequestModel();
            model2.setCid(MBBNewUserDataCache.getInstance().getUserModel().getSysNo());
            model2.setPageId(1);
            model2.setPageSize(1);
            model2.setStatus(2);
            MYunApi.getOrderList(model2,new MYunRequestCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Data mbbList = JsonHelp.json2Bean(result, Data.class);
                    if (mbbList != null)
                        userinfoView.setOrderWaitSend(mbbList.getTotal());
                }

                @Override
                public void onFailure(String result) {
                }
            });
            OrderlistRequestModel model3=new OrderlistRequestModel();
            model3.setCid(MBBNewUserDataCache.getInstance().getUserModel().getSysNo());
            model3.setPageId(1);
            model3.setPageSize(1);
            model3.setStatus(3);
            MYunApi.getOrderList(model3,new MYunRequestCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Data mbbList = JsonHelp.json2Bean(result, Data.class);
                   if(mbbList != null)
                    userinfoView.setOrderWaitComment(mbbList.getTotal());
                }

                @Override
                public void onFailure(String result) {
                }
            });

            MYunApi.get_mai_dou(MBBNewUserDataCache.getInstance().getUserModel().getSysNo(), getTag()
                    , new MYunRequestCallback<CustomerPoints>() {
                        @Override
                        public void onSuccess(CustomerPoints result) {
                            // Copies only the useful points value into the cached user model's
                            // CustomerPoints; setmpea then redraws.
                            MBBNewUserDataCache.getInstance()
                                    .getUserModel().getCustomerPoints().setUseFulPointsValue(result.getUseFulPointsValue());
                            userinfoView.setmpea();
                        }

                        @Override
                        public void onFailure(String result) {
                        }
                    });
        }
    }

    private void updateViews() {
        userinfoView.updateViews();
    }

    @ViewInject(id = R.id.pull_to_refresh_scrollview)
    PullToRefreshScrollView pullToRefreshScrollView;

    private void initListener() {
        // The animation ends at once, and only the order counts and points are re-requested; the
        // header is not reloaded here.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MBBCustomScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<MBBCustomScrollView> refreshView) {
                pullToRefreshScrollView.onRefreshComplete();
                updateOrderCount();
            }
        });

        // Opens the user center with the cached head picture URL and nickname as extras, without a
        // login check.
        userinfoView.setOnUserInfoClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MBBUserCenterAct.class);

                intent.putExtra("headerImgUrl", MBBNewUserDataCache.getInstance().getUserModel().getHeadPictureUrl());
                intent.putExtra("nickname", MBBNewUserDataCache.getInstance().getUserModel().getNickName());

                startActivity(intent);
            }
        });
        // The order screens get currentItemIndex 1 for to-pay, 2 for to-send, 3 for to-comment and
        // 0 for all orders.
        userinfoView.setOnOrderToPayClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order list opens only when isLogin(null) returns true; otherwise nothing is
                // started here.
                if (getBaseActivity().isLogin(null)) {
                    Intent intent = new Intent();
                    intent.putExtra("currentItemIndex",1);
                    intent.setClass(getBaseActivity(), MBBOrderListAct.class);
                    startActivity(intent);
                }
            }
        });
        userinfoView.setOnOrderToSendClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBaseActivity().isLogin(null)) {
                    Intent intent = new Intent();
                    intent.putExtra("currentItemIndex",2);
                    intent.setClass(getBaseActivity(), MBBOrderListAct.class);
                    startActivity(intent);
                }
            }
        });
        userinfoView.setOnOrderToCommentClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBaseActivity().isLogin(null)) {
                    Intent intent = new Intent();
                    intent.putExtra("currentItemIndex",3);
                    intent.setClass(getBaseActivity(), MBBOrderListAct.class);
                    startActivity(intent);
                }
            }
        });
        userinfoView.setOnAllOrdersClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBaseActivity().isLogin(null)) {
                    Intent intent = new Intent();
                    intent.putExtra("currentItemIndex",0);
                    intent.setClass(getBaseActivity(), MBBOrderListAct.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Opens the coupon screen with string extras couponStatus "1" and flag "0", after the login
     * check.
     */
    public void onMyCouponClick(View v) {
        if (getBaseActivity().isLogin(null)) {
            Bundle bundle = new Bundle();
            bundle.putString("couponStatus", "1");
            bundle.putString("flag", "0");
            Intent intent = new Intent();


            intent.putExtras(bundle);
            intent.setClass(getBaseActivity(), MBBCouponActivity.class);
            startActivity(intent);
        }
    }

    public void onMyMpeaClick(View v) {
        if (getBaseActivity().isLogin(null)) {
            Intent intent = new Intent();
            intent.setClass(getBaseActivity(), MBBMyMpeaAct.class);
            startActivity(intent);
        }
    }

    public void onMyFavClick(View v) {
        if (getBaseActivity().isLogin(null)) {
            Intent intent = new Intent();
            intent.setClass(getBaseActivity(), MBBFavAct.class);
            startActivity(intent);
        }
    }

    /**
     * Address management is started through MBBActDispatcher rather than an explicit intent, still
     * behind the login check.
     */
    public void onAddressManagementClick(View v) {
        if (getBaseActivity().isLogin(null)) {
            MBBActDispatcher.goMBBAddressManagementAct(getActivity());

        }

    }

    public void onBindPhoneClick(View v) {
        if (getBaseActivity().isLogin(null)) {
            Intent intent = new Intent();
            intent.setClass(getBaseActivity(), MBBBindPhoneAct.class);
            startActivity(intent);
        }

    }

    /**
     * Customer service opens without a login check, as does settings below.
     */
    public void onCustomerServiceClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MBBCustomerServiceAct.class);
        startActivity(intent);
    }

    public void onSettingClick(View v) {
        Intent intent = new Intent(getActivity(), MBBSettingAct.class);
        startActivity(intent);
    }


}
