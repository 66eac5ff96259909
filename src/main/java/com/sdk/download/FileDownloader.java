/*
 * Streams the body of an already opened HttpURLConnection into a local file and reports progress
 * to the listener, which is cast to DownloadCallback2. The file can either be truncated first or
 * appended to so an interrupted download can resume. The callback's boolean return lets it stop
 * the copy after any chunk, and a stop returns the partial file without renaming it. After a full
 * copy, the file is renamed to renameFileName when one is given, and a timestamp is prefixed if
 * that name is already taken.
 */
package com.sdk.download;

import android.text.TextUtils;

import com.sdk.callback.DownloadCallback2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

public class FileDownloader {

    /**
     * 通过网络请求获取的connection和文件路径保存文件
     * @param connection 网络请求连接
     * @param listener 下载监听
     * @param filePath 本地文件路径
     * @param isContinue 是否支持断点续传(true:支持, false:不支持)
     * @param renameFileName 下载完成后重命名的文件名
     * @return 返回文件File
     */
    @SuppressWarnings("all")
    public File downloadFile(HttpURLConnection connection, DownloadListener2 listener, String filePath,
                             boolean isContinue, String renameFileName) throws IOException {
        if (TextUtils.isEmpty(filePath)) return null;
        // The file and its missing parent directories are created first, so the FileOutputStream
        // below opens a path that exists.
        File file = new File(filePath);
        if (!file.exists()) {
            File parentDir = file.getParentFile();
            if (parentDir.exists() || parentDir.mkdirs()) {
                file.createNewFile();
            }
        }
        long fileSize = 0L;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            FileOutputStream fileOutputStream;
            if (isContinue) {
                // On resume, bytes already on disk count as done.
                fileSize = file.length();
                fileOutputStream = new FileOutputStream(filePath, true);
            } else {
                fileOutputStream = new FileOutputStream(filePath);
            }

            // For example, 1000 bytes on disk and a Content-Length of 500 give a totalSize of 1500
            // and a start of 1000; with no length header, getContentLength returns -1.
            long totalSize = connection.getContentLength() + fileSize;
            bos = new BufferedOutputStream(fileOutputStream);
            bis = new BufferedInputStream(connection.getInputStream());
            // The listener must actually be a DownloadCallback2, or this cast throws to the caller.
            DownloadCallback2 callBack = (DownloadCallback2) listener;

            // The first report carries true as its third argument, as the final report does, while
            // the per-chunk reports carry false; a false return here stops before any byte is
            // read.
            if (!callBack.onProgress(totalSize, fileSize, true)) {
                return file;
            }

            byte[] bytes = new byte[1024 * 4];
            int readLen;
            // Each 4 KB chunk is written before it is reported, so fileSize matches the bytes this
            // file holds; an early return still runs the finally block that closes both streams.
            while ((readLen = bis.read(bytes)) != -1) {
                bos.write(bytes, 0, readLen);
                fileSize += readLen;
                //判断下载进度回调是否继续
                if (!callBack.onProgress(totalSize, fileSize, false)) {
                    return file;
                }
            }
            bos.flush();
            callBack.onProgress(totalSize, fileSize, true);

        } catch (Throwable e) {
            e.printStackTrace();
            // a failed read leaves the part on disk unrenamed; the caller gets the error
            throw e;
        } finally {
            // Close errors are swallowed so they cannot replace the returned file or the rethrown
            // exception.
            try {
                if (bis != null)
                    bis.close();
            } catch (Throwable e2) {
            }
            try {
                if (bos != null)
                    bos.close();
            } catch (Throwable e2) {
            }
        }

        File newFile = file;
        // No rename happens when renameFileName is empty or the file no longer exists.
        if (!file.exists() || TextUtils.isEmpty(renameFileName)) return newFile;
        newFile = new File(file.getParent(), renameFileName);
        // While the target name is taken, System.currentTimeMillis() is prefixed to renameFileName
        // and the check is repeated until a free name is found.
        while (newFile.exists()) {
            newFile = new File(file.getParent(), System.currentTimeMillis() + renameFileName);
        }
        // If renameTo fails, the original downloaded file is returned instead of the intended new
        // path.
        if (!file.renameTo(newFile)) newFile = file;
        return newFile;
    }

}
