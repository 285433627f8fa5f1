/*
 * Holds item data in one lazily created instance shared across the app: a list for each section
 * (index, hot, cheapest, new, search) and an LRU cache of item details keyed by string. Each list
 * getter creates and stores an empty list when none is set, so callers never receive null and can
 * add to the returned list directly. The detail cache is also created on first use, and
 * clearItemDetailCache drops it so the next call starts with an empty cache.
 */
package com.velvarix.model;

import android.support.v4.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.velvarix.ershou.bean.ESItemBean;
import com.velvarix.entity.MBBItemDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ItemModel {

    private static ItemModel instance;

    private List<ESItemBean> esIndexItems;//首页商品数据
    private List<ESItemBean> esHotItems;//热卖商品数据
    private List<ESItemBean> esCheapItems;//价格最低商品数据
    private List<ESItemBean> esNewItems;//新品推荐商品数据
    private List<ESItemBean> esSearchItems; //搜索商品数据
    private LruCache<String, MBBItemDetailBean> itemDetailCache;

    /**
     * 4 * 1024 * 1024 = 4,194,304, the cache limit in the units that sizeOf returns.
     */
    private static int _4Mb = 4 * 1024 * 1024;// 4Mb

    private ItemModel() {

    }

    public static ItemModel getInstance() {

        if (instance == null) {
            instance = new ItemModel();
        }

        return instance;
    }

    public List<ESItemBean> getEsIndexItems() {
        if (esIndexItems == null)
            esIndexItems = new ArrayList<ESItemBean>();
        return esIndexItems;
    }

    /**
     * Null is accepted here; the next getEsIndexItems call then puts a new empty list in its
     * place.
     */
    public void setEsIndexItems(List<ESItemBean> esIndexItems) {
        this.esIndexItems = esIndexItems;
    }

    public List<ESItemBean> getEsHotItems() {
        if (esHotItems == null)
            esHotItems = new ArrayList<ESItemBean>();
        return esHotItems;
    }

    public void setEsHotItems(List<ESItemBean> esHotItems) {
        this.esHotItems = esHotItems;
    }

    public List<ESItemBean> getEsCheapItems() {
        if (esCheapItems == null)
            esCheapItems = new ArrayList<ESItemBean>();
        return esCheapItems;
    }

    public void setEsCheapItems(List<ESItemBean> esCheapItems) {
        this.esCheapItems = esCheapItems;
    }

    public List<ESItemBean> getEsNewItems() {
        if (esNewItems == null)
            esNewItems = new ArrayList<ESItemBean>();

        return esNewItems;
    }

    public void setEsNewItems(List<ESItemBean> esNewItems) {
        this.esNewItems = esNewItems;
    }

    public List<ESItemBean> getEsSearchItems() {
        if (esSearchItems == null)
            esSearchItems = new ArrayList<ESItemBean>();

        return esSearchItems;
    }

    public void setEsSearchItems(List<ESItemBean> esSearchItems) {
        this.esSearchItems = esSearchItems;
    }

    public LruCache<String, MBBItemDetailBean> getMbbItemDetailCache() {

        if (itemDetailCache == null) {
            itemDetailCache = new LruCache<String, MBBItemDetailBean>(_4Mb) {
                // the limit is in bytes: a detail weighs what its JSON text does
                @Override
                protected int sizeOf(String key, MBBItemDetailBean value) {
                    // Counts two bytes per char of JSON text: a detail that serialises to 1,000
                    // chars weighs 2,000, so the cache holds about 2,097,152 chars of JSON before
                    // it evicts the least recently used entries.
                    return JSON.toJSONString(value).length() * 2;
                }
            };
        }

        return itemDetailCache;
    }
    public void clearItemDetailCache() {

        // Drops the reference instead of evicting entries, so anyone still holding the old cache
        // keeps it, while getMbbItemDetailCache builds a new one.
        itemDetailCache = null;
    }
}
