package com.velvarix.pay;

import java.util.Map;

/**
 * Told only when the order has been paid; the data holds what the payment service answered.
 */
public abstract class PayCallback {

	public abstract void onSuccess(Map<String, String> data);
}
