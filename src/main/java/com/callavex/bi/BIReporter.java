/*
 * Turns an event array into an encrypted binary report and POSTs it, returning a Response that the
 * controller uses to choose between success, failure and retry. report wraps the events with
 * revision and protocol revision fields and gzips the JSON. It then writes a header of magic
 * bytes, a random 16-byte IV and the compressed length, followed by the ciphertext. sendData sends
 * those bytes with the auth key in a request header and records the status code. Any exception in
 * either step becomes a Response with status -1 and an Error instead of being thrown.
 */
package com.callavex.bi;

import android.net.TrafficStats;
import android.util.Base64;
import android.util.Log;

import com.callavex.utils.Encryption;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class receives a list of json events and creates the network request to send the data
 */
class BIReporter {

    private static final String TAG = BIReporter.class.getSimpleName();

    public Response report(JSONArray events, BIController.BIControllerDataSource dataSource) {
        ByteArrayOutputStream baos = null;
        try {
            BIInfo info = dataSource.biInfo();

            JSONObject jsonObj = new JSONObject();
            jsonObj.put(info.revisionKey(), info.revision());
            jsonObj.put(info.protocolRevisionKey(), info.protocolRevision());
            jsonObj.put(info.eventsKey(), events);

            byte[] reportData = compress(jsonObj.toString());
            baos = new ByteArrayOutputStream();
            baos.write(Encryption.magicNumber());
            // A fresh random IV for each report is written unencrypted ahead of the ciphertext,
            // since decryption needs it.
            final byte[] iv = new byte[16]; // initialization vector
            new SecureRandom().nextBytes(iv); // randomize the iv
            baos.write(iv); // add iv to the stream
            // This is the length of the compressed plaintext, not of the ciphertext, written as 8
            // little-endian bytes: 300 becomes 2C 01 00 00 00 00 00 00.
            final long reportSize = reportData.length;
            ByteBuffer bb = ByteBuffer.allocate(Long.SIZE / Byte.SIZE); // create an 8 long size bytebuffer
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.putLong(0, reportSize);
            baos.write(bb.array());

            // The key is the Base64-decoded biEncodingKey, and the IV is the one already written
            // to the header.
            Cipher cipher = Encryption.initCipherWithGeneratedKey(Cipher.ENCRYPT_MODE, iv, Base64.decode(dataSource.biEncodingKey(), Base64.DEFAULT));
            // Closing the cipher stream finishes the cipher and writes its final block, so the
            // bytes are sent only after this block ends.
            try (CipherOutputStream cos = new CipherOutputStream(baos, cipher)) {
                cos.write(reportData);
            }

            // send the data!
            Response response = sendData(events, dataSource.biReportURL(), dataSource.biAuthKey(), baos);
            return response;
        } catch (Exception e) {
            return new Response(e);
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    Log.e(TAG, "error closing baos", e);
                }
            }
        }
    }

    private static byte[] compress(String text) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(text.length());
        GZIPOutputStream gzos = new GZIPOutputStream(baos);
        // getBytes uses the platform default charset. Closing the GZIP stream writes its trailer,
        // so toByteArray must come after close.
        byte[] bytes = text.getBytes();
        gzos.write(bytes);
        gzos.close();
        byte[] compressed = baos.toByteArray();
        baos.close();
        return compressed;
    }

    private Response sendData(JSONArray events, URL url, String authKey, ByteArrayOutputStream data) {
        HttpURLConnection conn;
        try {
            int size = data.size();

            // Make the HTTP request
            TrafficStats.setThreadStatsTag(new Random().nextInt());
            // The thread was tagged just above with a random value for Android traffic statistics,
            // and this connection's traffic is counted under it.
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setRequestProperty("fbmbi-api-key", authKey);
            conn.connect();

            data.writeTo(conn.getOutputStream());

            // Send the Data
            conn.getOutputStream().flush();
            conn.getOutputStream().close();

            // Read the response
            int responseCode = conn.getResponseCode();
            // The body is not read; only the stream matching the status is closed, so the
            // connection can be released.
            if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                conn.getInputStream().close();
            } else if (conn.getErrorStream() != null) {
                conn.getErrorStream().close();
            }

            // eventsToRetry is the same array that was sent, which the controller re-queues on a
            // 5xx status.
            Response response = new Response(responseCode, events, conn.getResponseMessage());
            String method = conn.getRequestMethod();
            return response;
        } catch (Exception e) {
            return new Response(e);
        }
    }

    public static class Response {

        int statusCode;
        boolean didSend;
        JSONArray eventsToRetry;
        Error error;
        String responseMsg;

        public Response(int statusCode, JSONArray eventsToRetry, String responseMsg) {
            this.statusCode = statusCode;
            // Only exactly 200 counts as sent, so a 204 leaves didSend false.
            this.didSend = statusCode == HttpURLConnection.HTTP_OK;
            this.eventsToRetry = eventsToRetry;
            this.error = null;
            this.responseMsg = responseMsg;
        }

        public Response(Exception e) {
            this.statusCode = -1;
            this.didSend = false;
            // An exception result has no events to retry and status -1, which lies outside both
            // status ranges the controller checks.
            this.eventsToRetry = new JSONArray();
            this.error = new Error(e);
            this.responseMsg = null;
        }

        @Override
        public String toString() {
            return "Response{" +
                    "statusCode=" + statusCode +
                    ", didSend=" + didSend +
                    ", eventsToRetry=" + eventsToRetry +
                    ", error=" + error +
                    ", responseMsg='" + responseMsg + '\'' +
                    '}';
        }
    }

    public static class Error extends Exception {

        public Error(String message) {
            super(message);
        }

        /**
         * Wrapping an exception makes the message the cause's toString, which toString below
         * includes.
         */
        public Error(Exception e) {
            super(e);
        }

        public boolean isNetworkAbortError() {
            return false;
        }

        @Override
        public String toString() {
            String s = "Error{" +
                    "," +
                    "message=" + super.getMessage() +
                    '}';
            return s;
        }
    }
}
