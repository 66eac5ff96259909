/*
 * Configures a WebView for the game pages and serves chosen resources from a local cache. start
 * records the cache prefix, derives a cache folder from it and loads the page;
 * shouldInterceptRequest then checks each request for that prefix and, for paths under code, font,
 * version or res, answers from bundled assets or from cache files kept by SaveDataUtils,
 * downloading missing ones for later requests. Page start and finish are reported as load-progress
 * steps, JS alerts become native dialogs, and sendMessageToWeb pushes JSON into the page through
 * java2Js.
 */
package demo.xkl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.q1.mender.util.LogUtils;

import demo.utils.MD5Utils;
import demo.utils.ProgressUploadUtils;
import demo.utils.SaveDataUtils;
import demo.utils.report.LoadReportType;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;

public class BaseWebView {

    private WebView webView;
    /**
     * While empty, contains accepts every http(s) URL and replace leaves the path whole, so the
     * first key segment is the host rather than a cache folder.
     */
    private String cacheUrl = ""; // 用来缓存的文件名称
    private String domain = ""; // 主域名
    /**
     * Folder name below the cache root, derived from cacheUrl in start and read by the
     * interceptor.
     */
    private String cacheDir; // 缓存的目录

    /**
     * 页面加载上报，以及资源请求的本地缓存
     */
    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("webGame", "onPageFinished: ");
            // Sent on every finished page load, so a reload reports the step again.
            ProgressUploadUtils.upload(LoadReportType.onPgeLoad, LoadReportType.onPgeLoad_value);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ProgressUploadUtils.upload(LoadReportType.PAGE_START_LOAD, LoadReportType.PAGE_START_LOAD_VALUE);
        }

        /**
         * 在WebView请求资源的时候调用，此法在子线程中执行
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // url 所有网络请求地址
            String requestUrl = request.getUrl().toString();

            // 判断是否是需要本地化的资源
            if((requestUrl.contains("http://") || requestUrl.contains("https://"))
                    && requestUrl.contains(cacheUrl) ){
                // 替换协议部分
                String path = requestUrl.replace("http://","").replace("https://","");
                // 把主域名去掉 剩下的就是需要请求资源相对于主域名的路由地址 方便作为key 来读取或者写入
                String key = path.replace(cacheUrl,"");
                // 有可能根本不是在 xxx/cache里面的 只需本地化指定目录中的资源
                if(key.contains("/")){
                    // Worked example with cacheUrl s.t/g/: a request for s.t/g/res/a.png?v=3 over
                    // https gives path s.t/g/res/a.png?v=3, key res/a.png?v=3 and subKey res, so
                    // it is served locally.
                    String subKey = key.substring(0, key.indexOf("/"));
                    if(subKey.equals("code")
                            || subKey.equals("font")
                            || subKey.equals("version")
                            || subKey.equals("res")){

                        try
                        {
                            // The key is URL-decoded to match asset file names (%20 becomes a
                            // space); it still carries any query string at this point.
                            InputStream inputStream =  SaveDataUtils.findInLocal(URLDecoder.decode(key, "utf-8"));

                            // 在assets中找到了
                            if(inputStream != null){
                                LogUtils.d("本地缓存 ---- requestUrl:" + requestUrl);
                                // Asset hits are typed application/octet-stream whatever the file
                                // holds.
                                return new WebResourceResponse("application/octet-stream",
                                        "utf-8",
                                        inputStream);
                            }
                            // 从本地文件中查找缓存
                            else {

                                // 存取资源
                                String cacheFilePath = SaveDataUtils.getCacheFilePath(cacheDir);
                                File file = new File(cacheFilePath);

                                if(file.exists()){
                                    // 去掉请求地址中?后面的参数
                                    if(path.contains("?")){
                                        // Dropping the query lets version-tagged requests for one
                                        // file share an entry: a.png?v=1 and a.png?v=2 both hash
                                        // s.t/g/res/a.png.
                                        path = path.substring(0,path.indexOf("?"));
                                    }
                                    String hashName = MD5Utils.stringToMD5(path);
                                    // The first two hash characters name a sub-folder, spreading
                                    // cache files across folders.
                                    File prefixFile = new File(cacheFilePath + "/" + hashName.substring(0, 2));
                                    if(!prefixFile.exists()){
                                        prefixFile.mkdirs();
                                    }

                                    // 表示在文件中读取到了
                                    File cacheFile = new File(cacheFilePath + "/" + hashName.substring(0, 2)+ "/" +MD5Utils.stringToMD5(path));
                                    if(cacheFile.exists()){
                                        LogUtils.d("缓存命中 ---- requestUrl:" + requestUrl);
                                        // A null from getWebResource is returned as is, which
                                        // makes WebView fetch the URL itself.
                                        return SaveDataUtils.getWebResource(cacheFile,requestUrl);
                                    }
                                    // 表示没有找到
                                    else{
                                        LogUtils.d("添加缓存 ++++ requestUrl:" + requestUrl);
                                        // Downloads synchronously on this request thread; the
                                        // method then falls through to super, so this request is
                                        // still loaded by WebView from the network and only later
                                        // requests hit the file.
                                        SaveDataUtils.writeUrlToFile(cacheFile,requestUrl);
                                    }
                                }else{
                                    // Reached only if getCacheFilePath could not create the
                                    // folder; this request goes to the network.
                                    file.mkdirs();
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The default answer is null, which lets WebView load the URL normally.
            return super.shouldInterceptRequest(view, request);
        }
    };

    /**
     * 处理js弹窗、网页标题和加载进度
     */
    private WebChromeClient webChromeClient = new WebChromeClient(){
        // 覆盖WebView默认通知栏显示标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("ansen","网页标题:"+title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            try{
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
                localBuilder.setTitle("提示");
                localBuilder.setMessage(message).setPositiveButton("确定", null);
                localBuilder.setCancelable(false);
                AlertDialog alertDialog = localBuilder.create();

                alertDialog.setTitle("提示");
                alertDialog.show();
            }catch(Exception e){
            }
            // confirm runs right after show, so the page's alert returns at once instead of
            // waiting for the OK tap, and returning true keeps WebView from showing its own
            // dialog; a dialog that fails to build is ignored and the alert is still confirmed.
            result.confirm();// 没有绑定事件，直接confirm
            return true;
        }
    };

    public BaseWebView(WebView webView){
        this.webView = webView;
        // Remote debugging of page contents is on only in debuggable builds.
        WebView.setWebContentsDebuggingEnabled(
                (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings settings = webView.getSettings();

        //noinspection SetJavaScriptEnabled
        settings.setJavaScriptEnabled(true);
        // 把本地存储设置成true
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        // File access stays on, while scripts in file: pages may not read other files or other
        // origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Lets an https page load some http content, such as images, instead of blocking all of
        // it.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        // WebView's own HTTP cache is bypassed, so resources persist only through the interception
        // above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 用来缓存控制 这里需要全部刷新

        // 设置可以支持缩放
        settings.setSupportZoom(false);
        // 设置出现缩放工具
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object jsInterface, String name){
        webView.addJavascriptInterface(jsInterface,name);
    }

    // 设置缓存 但后面通过判断  cacheUrl 来加载资源

    /**
     * 拿到缓存路径，进行特殊转义 为的是文件的目录
     * @param url 原始Url地址
     * @param cacheUrl 缓存地址
     */
    public void start(String url , String cacheUrl){
        // 1.设置url截取的标志
        this.cacheUrl = cacheUrl;
        // The scheme is dropped, so host/g/index.html remains, and the cut below keeps only host.
        domain = url.replace("http://", "").replace("https://", "");
        // The host ends at the first "/"; a URL with no path is all host.
        if(domain.contains("/")){
            domain = domain.substring(0, domain.indexOf("/"));
        }
        // 2.设置缓存目录
        cacheDir = cacheUrl.replaceAll("\\.", "_");
        cacheDir = cacheDir.replaceAll("/", "_");

        // The leading slash lets getCacheFilePath append the name straight onto the cache
        // directory; cacheUrl s.t/g/ becomes /s_t_g_. All fields are set before loadUrl because
        // interception reads cacheUrl and cacheDir as soon as requests begin.
        cacheDir = "/" + cacheDir;
        // 3.启动
        webView.loadUrl(url);
    }

    @JavascriptInterface
    public void getClient(String msg) {
        Log.i("ansen","html调用客户端:" + msg);
    }

    /**
     * 给前端发送消息
     * @param data json数据
     */
    public void sendMessageToWeb(JSONObject data){
        // 转义反斜杠和单引号，避免破坏js字符串
        String json = data.toJSONString().replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped; in the other order the backslash
        // added for a quote would itself be doubled and close the string. {"a":"it's"} is sent as
        // java2Js('{"a":"it\'s"}').
        webView.loadUrl("javascript:java2Js('" + json + "')");
    }

    public void onDestroy(){
        webView.destroy();
    }

    public void onPause(){
        webView.onPause();
    }

    public void onResume(){
        webView.onResume();
    }

    public void show(){
        webView.setVisibility(View.VISIBLE);
    }
    public void hide(){
        webView.setVisibility(View.INVISIBLE);
    }
}
