/*
 * Holds per-user counters and builds them from a fastjson object in parse; apart from the setters,
 * parse is the only code that fills them. parse copies six integer fields directly from keys of
 * the same name. It derives the cart count by adding two values from a nested object.
 */
package com.velvarix.entity;

import com.alibaba.fastjson.JSONObject;

public class UserInfoCountBean
{
    /**
     * 地址数量
     */
    private int addrCount;
    /**
     * 全部订单数量
     */
    private int allOrderCount;
    /**
     * 购物车数量
     */
    private int carCount;
    /**
     * 优惠券数量
     */
    private int couponCount;
    /**
     * 收藏夹数量
     */
    private int favCount;
    /**
     * 背景图数量
     */
    private int mpeaCount;
    private int waitOrderCount;

    /**
     * Always returns a new bean, never null; a null input leaves every count at 0, and fastjson's
     * getIntValue returns 0 for a missing key, so absent fields also read 0.
     */
    public static UserInfoCountBean parse(JSONObject data)
    {
        UserInfoCountBean userInfoCountBean = new UserInfoCountBean();
        if (data != null)
        {
            userInfoCountBean.addrCount = data.getIntValue("addrCount");
            userInfoCountBean.allOrderCount = data.getIntValue("allOrderCount");
            userInfoCountBean.couponCount = data.getIntValue("couponCount");
            userInfoCountBean.favCount = data.getIntValue("favCount");
            userInfoCountBean.mpeaCount = data.getIntValue("mpeaCount");
            userInfoCountBean.waitOrderCount = data.getIntValue("waitOrderCount");
            // carCount 是一个JSONObject，需要将里面的两个data获取出来相加
            JSONObject carCountObj = data.getJSONObject("carCount");
            // With no nested "carCount" object, the cart count stays at its default of 0.
            if (carCountObj != null)
            {
                // Adds the values under keys "101" and "201"; a missing key adds 0, so
                // {"101":3,"201":2} gives 5 and {"101":3} gives 3.
                userInfoCountBean.carCount = carCountObj.getIntValue("101")
                        + carCountObj.getIntValue("201");
            }
        }
        return userInfoCountBean;
    }

    public int getAddrCount()
    {
        return addrCount;
    }

    public void setAddrCount(int addrCount)
    {
        this.addrCount = addrCount;
    }

    public int getAllOrderCount()
    {
        return allOrderCount;
    }

    public void setAllOrderCount(int allOrderCount)
    {
        this.allOrderCount = allOrderCount;
    }

    public int getCouponCount()
    {
        return couponCount;
    }

    public void setCouponCount(int couponCount)
    {
        this.couponCount = couponCount;
    }

    public int getFavCount()
    {
        return favCount;
    }

    public void setFavCount(int favCount)
    {
        this.favCount = favCount;
    }

    public int getMpeaCount()
    {
        return mpeaCount;
    }

    public void setMpeaCount(int mpeaCount)
    {
        this.mpeaCount = mpeaCount;
    }

    public int getWaitOrderCount()
    {
        return waitOrderCount;
    }

    public void setWaitOrderCount(int waitOrderCount)
    {
        this.waitOrderCount = waitOrderCount;
    }

    public int getCarCount()
    {
        return carCount;
    }

    public void setCarCount(int carCount)
    {
        this.carCount = carCount;
    }
}
