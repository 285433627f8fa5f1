// Stand-in for Tencent MTA's StatReportStrategy: when statistics are sent.
package com.tencent.stat;

public enum StatReportStrategy {
	ONLY_WIFI
}
