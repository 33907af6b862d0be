/*
 * Opens a Weex page named in the launching URI. Before the parent's onCreate reads weexData, the
 * text after params= in the query is checked to resolve inside the local dist directory. If it
 * does, it is stored in that extra as a file URL.
 */
package com.taobao.weex.bug;

import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;

import unnamed.StoragePaths;

public class XGWeexActivity extends WeexActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate, which reads the extra into pageData and renders it.
        readWeexDataFromUri();
        super.onCreate(savedInstanceState);
    }

    // 从启动 Uri 的 "params=" 参数中取出页面路径，转成本地文件地址放入 weexData
    private void readWeexDataFromUri() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String str = uri.getQuery();
            if (str != null) {
                String[] arrStr = str.split("params=");
                if (arrStr.length > 1 && isInsideDistDir(arrStr[1])) {
                    String pageUrl = WeexPageUrls.getInstance().toFileUrl(arrStr[1]);
                    getIntent().putExtra("weexData", pageUrl);
                }
            }
        }
    }

    private static boolean isInsideDistDir(String path) {
        String filePath = path;
        int end = filePath.length();
        int queryIndex = filePath.indexOf('?');
        if (queryIndex >= 0) end = Math.min(end, queryIndex);
        int fragmentIndex = filePath.indexOf('#');
        if (fragmentIndex >= 0) end = Math.min(end, fragmentIndex);
        // The query and fragment are cut off and escapes are decoded before resolving. So a.js?x=1
        // is checked as a.js, while the full value, query included, goes into the URL.
        filePath = Uri.decode(filePath.substring(0, end));
        try {
            File base = new File(StoragePaths.instance.getDistDir()).getCanonicalFile();
            File target = new File(base, filePath).getCanonicalFile();
            String basePath = base.getPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            // Canonical paths resolve ".." and links, so a path such as ../x that leads outside
            // the base fails this test. The base itself also fails, because it lacks the trailing
            // separator.
            return target.getPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
