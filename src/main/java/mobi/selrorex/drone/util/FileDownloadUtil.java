/*
 * Fetches a URL with OkHttp on a background thread and writes the response body to a local file,
 * printing the share of bytes read so far. downloadFile always rewrites the file, while
 * checkAndDownloadFile writes only when the local file is shorter than the length the server
 * reports. Each call builds its own thread pool and HTTP client and submits one task.
 */
package mobi.selrorex.drone.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads run in the background. Callers get no result, and an IOException is only printed
 * (downloadFile also removes the part it wrote, so the next call fetches the file again).
 */
public class FileDownloadUtil {
    public static void downloadFile(String url, File file) {
        //开启下载线程
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                ResponseBody resp = null;
                FileOutputStream fileOutputStream = null;
                try {
                    OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
                    Request request = new Request.Builder().url(url).get().build();
                    Call call = okHttpClient.newCall(request);
                    Response response = call.execute();
                    // The body is kept before the status check so that the finally block closes it
                    // even for an error response.
                    resp = response.body();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected response code " + response.code());
                    }
                    InputStream inputStream = resp.byteStream();
                    // contentLength is -1 when the server sends no length; the copy still runs,
                    // but the printed fraction is then negative.
                    long total = resp.contentLength();
                    fileOutputStream = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    int len = 0;
                    int pro = 0;
                    // Copies in 1 KB chunks until read returns -1 at end of stream; after 512 of
                    // 2048 bytes the printed progress is 0.25.
                    while ((len = inputStream.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, len);
                        pro += len;
                        System.out.println("下载进度" + (pro * 1.0f / total));
                    }
                    fileOutputStream.flush();
                    // These closes cover the normal path; the finally block closes the file again
                    // for the failure path, and a second close on a FileOutputStream does nothing.
                    inputStream.close();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                } finally {
                    if (resp != null) {
                        resp.close();
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public static void checkAndDownloadFile(String url, File file) {
        //开启下载线程
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                ResponseBody resp = null;
                FileOutputStream fileOutputStream = null;
                try {
                    OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
                    Request request = new Request.Builder().url(url).get().build();
                    Call call = okHttpClient.newCall(request);
                    Response response = call.execute();
                    resp = response.body();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected response code " + response.code());
                    }

                    InputStream inputStream = resp.byteStream();
                    long total = resp.contentLength();
                    // A missing file has length 0 and so is fetched when the server reports a
                    // positive length; a file as long as the reported length, such as 2048 of 2048
                    // bytes, is left alone, and with no reported length (-1) nothing is written.
                    if (file.length() < total) {
                        // Opening the stream truncates the file, so a short file is written again
                        // from the first byte, not continued.
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int len = 0;
                        int pro = 0;
                        while ((len = inputStream.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, len);
                            pro += len;
                            System.out.println("下载进度" + (pro * 1.0f / total));
                        }
                        fileOutputStream.flush();
                        inputStream.close();
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    // Unlike downloadFile, a failed copy leaves the partial file in place; it
                    // stays shorter than the server length, so the next call writes it again.
                    e.printStackTrace();
                } finally {
                    if (resp != null) {
                        resp.close();
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
