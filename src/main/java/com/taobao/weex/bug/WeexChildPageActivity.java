package com.taobao.weex.bug;

import android.content.Context;
import android.content.Intent;

/**
 * Weex page that is the root of the child pages (myChild.js): starting it again clears the pages
 * opened above it.
 */
public class WeexChildPageActivity extends WeexActivity {

    public static void start(Context ctx, String weexData) {
        Intent intent = new Intent(ctx, WeexChildPageActivity.class);
        intent.putExtra("weexData", weexData);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }
}
