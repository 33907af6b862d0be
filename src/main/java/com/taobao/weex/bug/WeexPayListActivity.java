/*
 * An unchanged WeexActivity subclass that start launches for pay list or missing page data.
 */
package com.taobao.weex.bug;

public class WeexPayListActivity extends WeexActivity {

}
