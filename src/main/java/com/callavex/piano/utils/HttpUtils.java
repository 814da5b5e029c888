package com.callavex.piano.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.callavex.piano.Constants;
import com.callavex.piano.GalmefenApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Utility class for HTTP interactions.
 *
 */
public class HttpUtils {
    private static String TAG = HttpUtils.class.getSimpleName();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    public interface ResponseListener {
        void onResponse(String response, Exception e);
    }

    /**
     * Creates URL for an image
     * @param imageId image ID.
     * @return the image URL
     */
    public static String createShareImgUrl(String imageId) {
        return "http://img.share.example/ps/" + imageId;
    }

    /**
     * Posts the given content asynchronously.
     * @param uri   the URL to post to
     * @param postContent   the content to post
     * @param responseListener  the listener to handle the server response
     */
    public static void httpPostAsync(final String uri, final String postContent, final ResponseListener responseListener) {
        RequestBody requestBody = RequestBody.create(JSON, postContent);
        Request request = new Request.Builder().url(uri).post(requestBody).build();
        // The listener is called from the HTTP client's own threads, not the UI thread.
        GalmefenApplication.getHttpClient().newCall(request).enqueue(new ResponseCallback(responseListener));
    }

    private static Response httpGET(String uri, int timeout) throws IOException {
        Request request = new Request.Builder().url(uri).build();
        OkHttpClient client = GalmefenApplication.getHttpClient();
        if (timeout > 0) {
            // Derives a client with its own connect timeout; 0 or less keeps the shared client as
            // is.
            client = client.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS).build();
        }

        Response  response = client.newCall(request).execute();
        // The failed response is closed before throwing, so callers only ever receive successful,
        // still-open responses they must close.
        if (!response.isSuccessful()) {
            ResponseBody b = response.body();
            if (null!=b){
                b.close();
            }
            response.close();
            throw new IOException("Unexpected code " + response);
        } else {
            // The caller must close this response or its connection is not released.
            return response;
        }
    }

    /**
    *   Executes HTTP GET synchronously
    */
    public static Response httpGET(String uri) throws IOException {
        return httpGET(uri, 0);
    }

    /**
     * Executes HTTP GET synchronously and converts response to String.
     * @param uri   the URL to GET from.
     * @param timeout   the connection timeout in milliseconds
     * @return  the response to request converted to the string
     * @throws IOException
     */
    public static String httpGETasString(String uri, int timeout) throws IOException {
        Response response = httpGET(uri, timeout);
        // string() reads the whole body into memory.
        String responseString = response.body().string();
        response.close();
        return responseString;
    }

    /**
     * Executes HTTP GET synchronously and converts response to String.
     * @param uri   the URL to GET from
     * @return  the response to request converted to the string
     * @throws IOException
     */
    public static String httpGETasString(String uri) throws IOException {
        return httpGETasString(uri, 0);
    }

    /**
     * Executes HTTP HEAD synchronously
     * @param uri   the URI to HEAD
     * @return  the server response
     * @throws IOException
     */
    public static Response httpHEAD(String uri) throws IOException {
        Request request = new Request.Builder().head().url(uri).build();
        Response response = GalmefenApplication
                .getHttpClient()
                .newCall(request)
                .execute();
        // Closed before return: the status and headers can still be read, the body cannot.
        response.close();
        return response;
    }

    public static void openWebPage(String url, Context context) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setData(Uri.parse(url));
            context.startActivity(browserIntent);
        } catch (Exception e) {
            GalmefenLog.error(TAG, e);
        }
    }

    public static String convertStreamToString(InputStream is, String charsetName) throws UnsupportedEncodingException {
        GalmefenLog.debug(TAG, ">> convertStreamToString");
        Reader reader = new BufferedReader(new InputStreamReader(is, charsetName));
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        try {
            // Reads until read returns no data; an IOException part way through is logged and the
            // text read so far is returned.
            for (int size; (size = reader.read(buffer)) > 0; ) {
                builder.append(buffer, 0, size);
            }
        } catch (IOException e) {
            GalmefenLog.error(TAG, e);
        } finally {
            // Closes the caller's stream even on success.
            try {
                is.close();
            } catch (IOException e) {
                GalmefenLog.error(TAG, e);
            }
        }
        GalmefenLog.debug(TAG, "<< convertStreamToString");
        return builder.toString();
    }

    /**
     * Downloads file from the server
     * @param fileUrl   the URL to download data from
     * @param fileName  the name of the downloaded file.
     * @return  the downloaded file
     */
    public static File downloadFile(String fileUrl, String fileName) {
        String filePath = Constants.PIANO_APPLICATION_FOLDER + File.separator;
        File file = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        InputStream input = null;

        try {
            URL url = new URL(fileUrl);
            file = new File(filePath + fileName);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            int contentLength = connection.getContentLength();
            // createNewFile is not needed for the write, since FileOutputStream creates the file
            // anyway.
            if (contentLength > 0) {
                file.createNewFile();
            }
            input = connection.getInputStream();
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            GalmefenLog.error(TAG, e);
            if (null != file) {
                file.delete();
            }
        } finally {
            try {
                if (null != output) {
                    output.close();
                }
                if (null != input) {
                    input.close();
                }
            } catch (IOException e) {
                // NOP
            }
            if (null != connection) {
                connection.disconnect();
            }
        }
        return file;
    }

    /**
     * Downloads file from the server
     * @param fileUrl   the URL to download data from
     * @param fileName  the name of the downloaded file.
     * @return  the downloaded file
     */
    public static File downloadFileThrowing(String fileUrl, String fileName) throws IOException {
        String filePath = Constants.PIANO_APPLICATION_FOLDER + File.separator;
        File file = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        InputStream input = null;

        try {
            URL url = new URL(fileUrl);
            file = new File(filePath + fileName);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            int contentLength = connection.getContentLength();
            if (contentLength > 0) {
                file.createNewFile();
            }
            input = connection.getInputStream();
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            GalmefenLog.error(TAG, e);
            throw e;
        } finally {
            // An IOException closing output skips closing input.
            try {
                if (null != output) {
                    output.close();
                }
                if (null != input) {
                    input.close();
                }
            } catch (IOException e) {
                // NOP
            }
            if (null != connection) {
                connection.disconnect();
            }
        }
        return file;
    }

    /**
     * POST image as JPEG file to the server
     * @param uri  the URI to POST to
     * @param img   the image data to upload to server
     * @return the server response
     * @throws IOException
     */
    public static Response httpPOSTImage(String uri, File img) throws IOException {
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("foo", img.getName(),
                        RequestBody.create(JPEG, img))
                .build();
        Request request = new Request.Builder().post(requestBody).url(uri).build();
        // The response is returned open; the caller must close it.
        return GalmefenApplication.getHttpClient().newCall(request).execute();
    }

}
