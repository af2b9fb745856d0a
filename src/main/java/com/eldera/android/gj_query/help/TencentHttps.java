/*
 * QQ app id and key read by ShareUtil's QQ and QZone handlers.
 */
package com.eldera.android.gj_query.help;

public class TencentHttps {
    public static final String KEY = "YOUR_KEY";
    public static final String APP_ID = "YOUR_QQ_APP_ID";
    public static final String APP_KEY = "YOUR_QQ_APP_KEY";
}
