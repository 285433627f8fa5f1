/*
 * Coupon list screen built on MBBCommonListFrg that supplies only the no-data text. Its other
 * hooks are empty, so it never sets an adapter and the no-data text stays hidden.
 */
package com.velvarix.fragment;

import com.britenix.android.velvarix.R;

/**
 * 
 * @description 优惠券列表
 * @class MBBCouponListFrg
 *
 */
public class MBBCouponListFrg extends MBBCommonListFrg
{

    @Override
    protected void refreshData()
    {

    }

    @Override
    protected String noDataText()
    {

        // Read from a string resource when the base class builds the view.
        return getResources().getString(R.string.coupon_list_nodata_text);
    }

    @Override
    protected void initListener()
    {

    }

    @Override
    protected void initView()
    {

    }
}
