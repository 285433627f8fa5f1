/*
 * Holds the fields of one recommended product item as private fields, each with a getter and
 * setter and no other logic.
 */
package com.velvarix.entity;

/**
 * @description 商品推荐调用接口的bean
 * @class MBBRecommendItemBean
 * 
 */
public class MBBRecommendItemBean
{
    /**
     * Exposed as isSale()/setSale(), so tools that follow JavaBean naming see the property as
     * "sale", not "isSale".
     */
    private boolean isSale;
    private int cateId;
    /**
     * Whole-number price, kept apart from proPrice, which is a boxed Double.
     */
    private int salePrice;
    private String proTitle;
    private String proLabel;
    private String imageUrl;
    /**
     * Boxed, so getProPrice returns null until setProPrice is called, while the int and boolean
     * fields default to 0 and false; unboxing an unset value throws NullPointerException.
     */
    private Double proPrice;
    private String sku;
    private int brandId;

    public boolean isSale()
    {
        return isSale;
    }

    public void setSale(boolean isSale)
    {
        this.isSale = isSale;
    }

    public int getCateId()
    {
        return cateId;
    }

    public void setCateId(int cateId)
    {
        this.cateId = cateId;
    }

    public int getSalePrice()
    {
        return salePrice;
    }

    public void setSalePrice(int salePrice)
    {
        this.salePrice = salePrice;
    }

    public String getProTitle()
    {
        return proTitle;
    }

    public void setProTitle(String proTitle)
    {
        this.proTitle = proTitle;
    }

    public String getProLabel()
    {
        return proLabel;
    }

    public void setProLabel(String proLabel)
    {
        this.proLabel = proLabel;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public Double getProPrice()
    {
        return proPrice;
    }

    public void setProPrice(Double proPrice)
    {
        this.proPrice = proPrice;
    }

    public String getSku()
    {
        return sku;
    }

    public void setSku(String sku)
    {
        this.sku = sku;
    }
    
    public int getBrandId()
    {
        return brandId;
    }
    
    public void setBrandId(int brandId)
    {
        this.brandId = brandId;
    }
}
