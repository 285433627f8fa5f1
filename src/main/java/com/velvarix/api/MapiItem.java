package com.velvarix.api;

/**
 * 商品相关api
 */
public class MapiItem extends MApi {
}
