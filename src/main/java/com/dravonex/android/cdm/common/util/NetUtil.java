/*
 * Wraps OkHttp for blocking HTTP calls that return the response body as a String: a GET with an
 * encoded query, a form POST, and a multipart upload of one or more files. It also downloads a
 * file and can report progress through an Android Handler. Only fetchString uses the shared static
 * client and its timeouts; the POST, upload and download methods each build a new OkHttpClient
 * with default settings. Every call runs synchronously on the calling thread. An IOException is
 * logged and turned into a null result instead of being thrown.
 */
package com.dravonex.android.cdm.common.util;

import android.os.Handler;
import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NetUtil {

    private static String tag = NetUtil.class.getName();

    /**
     * The shared client is used only by fetchString and fetchWithQuery: 10 s to connect, 10 s to
     * write and 30 s to read each response.
     */
    private static OkHttpClient client = new OkHttpClient();
    static {
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setWriteTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * downloadFile sends this as the obj of what-0 handler messages. total is -1 when the server
     * gives no content length, and downloaded counts the bytes written so far.
     */
    public static class ProgressInfo {

        public long total;
        public long downloaded;

        ProgressInfo(long total, long downloaded) {

            this.total = total;
            this.downloaded = downloaded;
        }
    }

    private static OkHttpClient getClient() {
        return client;
    }

    /**
     * With a map holding page=2 this requests url?page=2. Null or empty params request url
     * unchanged, because buildQuery then returns null.
     */
    public static String fetchWithQuery(String url, Map<String, Object> params) {

        String queryStr = buildQuery(params);
        if (queryStr != null && !queryStr.equals("")) {
            url += "?" + queryStr;
        }

        return fetchString(url);
    }

    /**
     * Runs a blocking GET and returns the body text, or null when the call throws an IOException
     * such as a timeout or a connection failure.
     */
    public static String fetchString(String url) {

        String result = null;

        try {

            Response rsp = getClient().newCall(new Request.Builder().url(url).build()).execute();
            // When rsp.isSuccessful() is false the response is logged, but its body is still read and
            // returned.
            if (!rsp.isSuccessful()) {
                Log.e("NewNetUtil", rsp.message());
            }
            result = rsp.body().string();
        } catch (IOException e) {

            Log.d(tag, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Sends params as an application/x-www-form-urlencoded POST, passing each value through
     * ObjectUtils.toStringOrEmpty. params must be non-null, because its entries are iterated
     * directly.
     */
    public static String postForm(String url, Map<String, Object> params) {

        String result = null;

        try {

            // This is a new client with OkHttp defaults, so the timeouts set in the static block
            // do not apply to this request.
            OkHttpClient client = new OkHttpClient();

            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                formBuilder.add(entry.getKey(), ObjectUtils.toStringOrEmpty(entry.getValue()));
            }

            Response rsp = client.newCall(new Request.Builder().url(url).post(formBuilder.build()).build()).execute();
            if (!rsp.isSuccessful()) {
                Log.e("NewNetUtil", rsp.message());
            }

            result = rsp.body().string();
        } catch (IOException e) {

            Log.d(tag, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Joins the params as key=value pairs separated by '&', in the map's key order. Each value is
     * URL-encoded as UTF-8 but the keys are not; for example {q=a b} gives "q=a+b". Returns null
     * for a null or empty map.
     */
    public static String buildQuery(Map<String, Object> params) {

        String queryStr = null;
        if (params != null && !params.isEmpty()) {
            StringBuilder queryBuilder = new StringBuilder();
            for (String key : params.keySet()) {

                try {

                    String value = URLEncoder.encode(params.get(key).toString(), "utf-8");
                    queryBuilder.append(key).append("=").append(value).append("&");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset that every Java platform must support, so this branch is
                    // not expected to run.
                    e.printStackTrace();
                }
            }

            queryStr = queryBuilder.toString();
            // Removes the '&' left after the last pair.
            if (queryStr.endsWith("&")) {
                queryStr = queryStr.substring(0, queryStr.length() - 1);
            }
        }

        return queryStr;
    }

    /**
     * Sends params plus one file under the form field name. When file is null or does not exist,
     * files stays null and only the params are sent.
     */
    public static String uploadFile(String url, Map<String, Object> params, File file, String name) throws Exception {

        String result = null;

        try {

            File[] files = null;
            if (file != null && file.exists()) {
                files = new File[1];
                files[0] = file;
            }

            Response rsp = new OkHttpClient().newCall(buildMultipartRequest(url, files, new String[] {name}, params)).execute();
            if (!rsp.isSuccessful()) {
                Log.e("NewNetUtil", rsp.message());
            }
            result = rsp.body().string();
        } catch (IOException e) {

            Log.d(tag, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Each file in fileList is sent under the name at the same position in names. names needs at
     * least as many entries as fileList, because buildMultipartRequest indexes filesKey by file
     * position.
     */
    public static String uploadFiles(String url, Map<String, Object> params, List<File> fileList, List<String> names) throws Exception {

        String result = null;

        try {

            OkHttpClient client = new OkHttpClient();

            File[] files = new File[fileList.size()];
            String[] fileNames = new String[names.size()];
            if (fileList != null && fileList.size() != 0) {
                for (int index = 0; index < fileList.size(); index++) {
                    files[index] = fileList.get(index);
                }
                for (int index = 0; index < names.size(); index++) {
                    fileNames[index] = names.get(index);
                }
            }
            Response rsp = client.newCall(buildMultipartRequest(url, files, fileNames, params)).execute();
            if (!rsp.isSuccessful()) {
                Log.e("NewNetUtil", rsp.message());
            }
            result = rsp.body().string();
        } catch (IOException e) {

            Log.d(tag, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Downloads a file from a URL
     *
     * @param fileURL HTTP URL of the file to be downloaded
     * @param saveDir path of the file to save into
     */
    public static File downloadFile(String fileURL, String saveDir, Handler handler) {

        // The File for saveDir is returned whatever the outcome. After a failure or a non-200
        // status no bytes are written, so a caller has to watch for the what-1 message or check
        // the file itself.
        File file = null;
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        try {

            file = new File(saveDir);

            Request request = new Request.Builder().url(fileURL).build();
            Response rsp = new OkHttpClient().newCall(request).execute();

            // Only an exact 200 status writes the file; any other code leaves it as it was.
            if (HttpURLConnection.HTTP_OK == rsp.code()) {

                // opens input stream from the HTTP connection
                inputStream = new BufferedInputStream(rsp.body().byteStream(), 1024 * 10);
                // Creates any missing parent directories and then the file itself before the
                // output stream opens it.
                if (!file.exists()) {
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }

                    file.createNewFile();
                }

                // opens an output stream to save into file
                outputStream = new BufferedOutputStream(new FileOutputStream(file, false), 1024 * 10);

                int bytesRead = -1;
                long total = 0;
                int buffer = 1024 * 10;
                byte[] bytes = new byte[buffer];

                // Without a handler the body is copied straight through; with one, a starting
                // message and then one progress message per read are posted.
                if (handler == null) {

                    while ((bytesRead = inputStream.read(bytes)) != -1) {
                        outputStream.write(bytes, 0, bytesRead);
                    }
                } else {

                    // contentLength is -1 when the server sends no length, so total then stays -1
                    // in every ProgressInfo of this download.
                    total = rsp.body().contentLength();
                    if (-1 == total) {

                        handler.sendMessage(handler.obtainMessage(0, new ProgressInfo(-1, 0)));
                    } else {

                        handler.sendMessage(handler.obtainMessage(0, new ProgressInfo(total, 0)));
                    }

                    long loaded = 0;
                    while (-1 != (bytesRead = inputStream.read(bytes))) {

                        outputStream.write(bytes, 0, bytesRead);

                        loaded += bytesRead;
                        // Each read returns at most 10 KB, so a 100 KB body posts at least ten
                        // progress messages after the starting one.
                        handler.sendMessage(handler.obtainMessage(0, new ProgressInfo(total, loaded)));
                    }
                }

                // Flushes the buffered bytes to the file before the completion message is posted.
                outputStream.flush();

                if (handler != null) {

                    // what 1 marks completion. It is posted only after a 200 response has been
                    // copied without an exception.
                    handler.sendMessage(handler.obtainMessage(1));
                }
            }
        } catch (Exception e) {
            Log.d(tag, e.getMessage(), e);
        } finally {

            // Errors while closing are ignored, so they cannot stop file from being returned.
            try {
                if (inputStream != null) {

                    inputStream.close();
                }

                if (outputStream != null) {

                    outputStream.close();
                }
            } catch (Exception e) {
            }
        }

        return file;
    }

    /**
     * Builds a multipart/form-data POST with one text part per param, then one file part per entry
     * in files. Each file part takes its field name from filesKey at the same index, uses the
     * file's own name as the filename, and gets a MIME type guessed from that name. params must be
     * non-null and hold no null values, because toString is called on each value.
     */
    private static Request buildMultipartRequest(String url, File[] files, String[] filesKey, Map<String, Object> params) {

        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\""),
                    RequestBody.create(null, entry.getValue().toString()));
        }
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String fileName = file.getName();
                RequestBody fileBody = RequestBody.create(MediaType.parse(guessContentType(fileName)), file);
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + filesKey[i] + "\"; filename=\"" + fileName + "\""), fileBody);
            }
        }
        RequestBody requestBody = builder.build();

        return new Request.Builder().url(url).post(requestBody).build();
    }

    /**
     * Looks the name up in the platform's file-name map and falls back to application/octet-stream
     * when it has no entry.
     */
    private static String guessContentType(String url) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(url);
        return type == null ? "application/octet-stream" : type;
    }
}
