package com.velvarix.api;

/**
 * 专辑相关 API
 */
public class MApiAlbum {

}
