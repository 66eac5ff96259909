/*
 * Provides the storage behind BaseWebView's resource cache: bundled assets under cache/, a cache
 * folder on external or internal storage, and cache files made of two length-prefixed text blocks
 * (MIME type, then charset) followed by the raw response body. writeUrlToFile downloads a URL into
 * that layout, getWebResource reads the two blocks back and hands the rest of the stream to
 * WebView, and writeBlock/readBlock use toByteArray/toInt for each block's 4-byte little-endian
 * length. setup must be given a Context before findInLocal or getCacheFilePath is called.
 */
package demo.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;

public class SaveDataUtils {
    private static Context context;
    public static void setup(Context context) {
        SaveDataUtils.context = context;
    }

    public static InputStream findInLocal(String key){
        AssetManager assets = context.getAssets();
        try {
            // A missing asset throws IOException, which is swallowed so the method returns null
            // and the caller goes on to the file cache.
            return assets.open("cache/"+key);
        } catch (IOException e) {

        }
        return null;
    }

    public static String getCacheFilePath(String cacheName){
        String resPath = "";
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            // cacheName is joined with no separator, so it must begin with /; e.g. /s_t_g_ gives a
            // folder s_t_g_ inside the external cache directory. Internal storage is used when
            // external media is not mounted.
            resPath = context.getExternalCacheDir().getAbsolutePath() +  cacheName ;
        }else{
            resPath = context.getCacheDir().getAbsolutePath() + cacheName ;
        }

        File resCacheDir = new File(resPath );
        if(!resCacheDir.exists()){
            resCacheDir.mkdirs();
        }
        return resPath;
    }

    /**
     * 实例化WebResourceResponse
     * */
    public static WebResourceResponse getWebResource(File cacheFile, String url){
        try{
            // 这里应该判断 url 的类型 分别以 二进制  / 字符串的形式读出
            FileInputStream inputStream = new FileInputStream(cacheFile);

            // The two headers must be read in the same order writeUrlToFile wrote them, leaving
            // the stream positioned at the body for WebView.
            String contentType = readBlock(inputStream);
            String charset = readBlock(inputStream);

            // The stream now sits at the first body byte and is passed on open for WebView to
            // read; any failure returns null, which the caller returns as is so WebView loads the
            // URL itself.
            return new WebResourceResponse(contentType, charset, inputStream);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static void writeUrlToFile(File file,String url){
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try{
            URL uUrl = new URL(url);
            URLConnection openConnection = uUrl.openConnection();
            inputStream = openConnection.getInputStream();
            String mimeType = "";
            String charset = "";
            // 可调用 UrlConnection 的 getContentType 获取类型
            String contentType = openConnection.getContentType();
            if (contentType != null && !"".equals(contentType)) {
                // Worked cases: text/html; charset=GBK gives text/html and GBK; text/css gives
                // text/css and utf-8; text/html; (nothing after the semicolon) or a non-charset
                // parameter falls back to utf-8; a missing header leaves both empty, written as
                // zero-length blocks.
                if (contentType.indexOf(";") != -1) {
                    String[] result = contentType.split(";");
                    mimeType = result[0];
                    String[] value = result.length > 1 ? result[1].trim().split("=") : new String[0];
                    if (value.length == 2 && value[0].trim().toLowerCase().equals("charset")) {
                        charset = value[1].trim();
                    } else {
                        charset = "utf-8";
                    }
                } else {
                    mimeType = contentType;
                    charset = "utf-8";
                }
            }

            // The file is created before the body is read; a failed download deletes it below, so
            // a partial file never counts as a cache hit.
            outputStream = new FileOutputStream(file);

            int size =1024;
            byte[] bytes = new byte[size];
            int realReadSize = 0;


            writeBlock(outputStream,mimeType);
            writeBlock(outputStream,charset);

            // Copies the body after both headers in 1 KB chunks until read reports the end.
            while((realReadSize = inputStream.read(bytes)) > 0){
                outputStream.write(bytes,0,realReadSize);
            }

            outputStream.close();
            inputStream.close();

        }catch (Exception e){
            e.printStackTrace();
            try {
                if (outputStream != null) outputStream.close();
                if (inputStream != null) inputStream.close();
            } catch (IOException e2) {
            }
            file.delete();
        }

    }

    public static void writeBlock(OutputStream stream,String value){
        try {
            // The length counts UTF-8 bytes, not characters: utf-8 is 5 bytes, so the block is 05
            // 00 00 00 followed by the text.
            byte[] fields = value.getBytes("utf-8");
            int len = fields.length;

            int blockLen = 4;

            // 这一个简单的模式：
            // file: len(4个字节，用来记录field block的长度) + filed字段块儿
            // 最终形态 filed1len(4字节)+field1(不等长) + filed2len(4字节)+field2(不等长)
            //一个field内容也是与给定的长度固定的
            //一个block block长度(len:4) + 字段多个block   一个字段（len+内容)

            stream.write(toByteArray(len, blockLen));
            stream.write(fields);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 沿用上面的定义的4个字节的结构
    public static String readBlock(InputStream inputStream){
        try {
            byte[] bytes = new byte[4];
            inputStream.read(bytes);

            int len = toInt(bytes);
            ByteArrayOutputStream bis = new ByteArrayOutputStream();
            int realReadSize = 0;
            // 读取大小问题
            byte[] dataBytes = new byte[len];
            while((realReadSize = inputStream.read(dataBytes)) > 0){
                len -= realReadSize;
                bis.write(dataBytes,0,realReadSize);
                if(len <= 0){
                    break;
                }
            }
            byte[] bs = bis.toByteArray();
            bis.close();
            return new String(bs,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] toByteArray(int iSource, int iArrayLen) {
        byte[] bLocalArr = new byte[iArrayLen];
        for (int i = 0; (i < 4) && (i < iArrayLen); i++) {
            // Little-endian: byte i holds bits 8i to 8i+7, so 300 (0x012C) becomes 2C 01 00 00; an
            // array longer than 4 keeps zeros after the fourth byte.
            bLocalArr[i] = (byte) (iSource >> 8 * i & 0xFF);
        }
        return bLocalArr;
    }

    public static int toInt(byte[] bRefArr) {
        int iOutcome = 0;
        for (int i = 0; i < bRefArr.length; i++) {
            // Inverse of toByteArray: 2C 01 00 00 gives 0x2C + (0x01 << 8) = 300; masking with
            // 0xFF stops bytes above 127 from counting as negative.
            iOutcome += ((bRefArr[i]) & 0xFF) << (8 * i);
        }
        return iOutcome;
    }
}
