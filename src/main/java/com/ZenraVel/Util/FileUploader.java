/*
 * Builds a multipart/form-data request body by hand over an HttpURLConnection. The constructor
 * sets the headers and opens the output stream, so the request is under way before any part is
 * added. addFormField and addFilePart each write one boundary-delimited part. finish then writes
 * the closing boundary and reads the status and reply. Calls must follow that order, because
 * nothing can be added once finish has closed the writer.
 */
package com.ZenraVel.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a multipart/form-data POST: form fields and files are written as they are added, finish()
 * closes the body and reads the reply.
 */
public class FileUploader {

    private static final String LINE_FEED = "\r\n";
    private final String boundary;
    private final String charset;
    private HttpURLConnection httpConn;
    private OutputStream outputStream;
    private PrintWriter writer;

    public FileUploader(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // The boundary comes from the current time; it must not occur inside any part's content,
        // or the server would split the body there.
        boundary = "----FormBoundary" + System.currentTimeMillis();
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // getOutputStream commits the request headers, so every header must be set above this
        // line.
        outputStream = httpConn.getOutputStream();
        // Text goes through this writer while file bytes go straight to outputStream; each text
        // section ends with flush() so the two streams reach the connection in order.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addFormField(String name, String value) {
        // Each part opens with -- and the boundary, and a blank line separates its headers from
        // the value.
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value).append(LINE_FEED);
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        // Falls back to application/octet-stream when the file name gives no known type.
        writer.append("Content-Type: ").append(contentType != null ? contentType : "application/octet-stream").append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.flush();

        // Copies the file in 4 KB chunks to the raw stream, so binary bytes pass through without
        // charset encoding.
        FileInputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            inputStream.close();
        }
        // The line break after the bytes ends the part before the next boundary or the closing
        // one.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Returns the reply's lines; throws IOException when the status is not 200.
     */
    public List<String> finish() throws IOException {
        List<String> response = new ArrayList<String>();
        // The closing boundary carries a trailing --; closing the writer also closes the request
        // body.
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        writer.close();

        int status = httpConn.getResponseCode();
        // Any status other than 200 disconnects and throws, so 201 or 204 also count as failures.
        if (status != HttpURLConnection.HTTP_OK) {
            httpConn.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }
        // The reply is decoded with the same charset used to write the parts; readLine drops the
        // line breaks.
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
        String line;
        while ((line = reader.readLine()) != null) {
            response.add(line);
        }
        reader.close();
        httpConn.disconnect();
        return response;
    }
}
