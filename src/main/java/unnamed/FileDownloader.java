/*
 * Downloads a URL into a file on a background thread. The call returns at once, while the task
 * streams the response body into the file and deletes the file if any I/O step fails. No result or
 * completion signal reaches the caller.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileDownloader {
    public static void downloadToFile(String string, final File file) {
        Executors.newCachedThreadPool().execute(new Runnable(){

            @Override
            public void run() {
                try {
                    Response response = new OkHttpClient.Builder().build().newCall(new Request.Builder().url(string).get().build()).execute();
                    // A non-success status is turned into an IOException so the catch below
                    // handles it like a network error, deleting file.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected response code " + response.code());
                    }
                    ResponseBody responseBody = response.body();
                    InputStream inputStream = responseBody.byteStream();
                    responseBody.contentLength();
                    FileOutputStream outputStream = new FileOutputStream(file);
                    byte[] byArray = new byte[1024];
                    // Copies in 1 KB chunks, writing only the n bytes each read returned, until
                    // read reports end of stream with -1.
                    while (true) {
                        int n;
                        if ((n = inputStream.read(byArray)) == -1) break;
                        outputStream.write(byArray, 0, n);
                    }
                    outputStream.flush();
                    inputStream.close();
                    outputStream.close();
                    return;
                }
                catch (IOException iOException) {
                    iOException.printStackTrace();
                    file.delete();
                    return;
                }
            }
        });
    }

}
