package com.velvarix.oneyuan.activity;

/**
 * The wish list (cart) opened from an issue's detail page: the web cart of CarWebViewAct.
 */
public class OYCarAct extends CarWebViewAct {
}
