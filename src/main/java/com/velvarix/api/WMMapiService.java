package com.velvarix.api;

/**
 * 代购service
 */
public class WMMapiService {
}
