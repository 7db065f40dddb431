/*
 * Sends one file to a URL as a multipart/form-data POST and returns the response body. send()
 * first builds the part header and the closing boundary as bytes. It then opens the connection,
 * applies the caller's headers followed by the multipart Content-Type and an exact Content-Length,
 * and writes the header, the file bytes and the tail in that order. The call blocks the caller's
 * thread, and I/O errors reach the caller after everything opened has been closed.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * One file sent as a multipart/form-data POST, with the extra request headers given. send() runs on
 * the caller's thread and returns the portal's answer.
 */
public final class MultipartRequest {
    /**
     * Marks the start of the single part and the end of the body, so it must not occur inside
     * data.
     */
    private static final String BOUNDARY = "----------MultipartBoundary4a2b";

    private String url;
    private Hashtable headers;
    private String fieldName;
    private String fileName;
    private String mimeType;
    private byte[] data;

    public MultipartRequest(String url, Hashtable headers, String fieldName, String fileName,
            String mimeType, byte[] data) {
        this.url = url;
        this.headers = headers;
        this.fieldName = fieldName;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.data = data;
    }

    public final String send() throws IOException {
        byte[] head = new StringBuffer().append("--").append(BOUNDARY).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"\r\n")
                .append("Content-Type: ").append(mimeType).append("\r\n\r\n").toString().getBytes();
        byte[] tail = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();
        HttpConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod(HttpConnection.POST);
            Enumeration keys = headers.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                connection.setRequestProperty(key, (String) headers.get(key));
            }
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // Must equal the bytes written below exactly: a 150-byte head, 4000 bytes of data and
            // a 40-byte tail give 4190.
            connection.setRequestProperty("Content-Length", Integer.toString(head.length + data.length + tail.length));
            out = connection.openOutputStream();
            out.write(head);
            out.write(data);
            out.write(tail);
            out.flush();
            StringBuffer answer = new StringBuffer();
            // Any status other than 200 returns an empty string rather than throwing; each
            // response byte is appended as one char.
            if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                in = connection.openInputStream();
                int ch;
                while ((ch = in.read()) != -1) {
                    answer.append((char) ch);
                }
            }
            return answer.toString();
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            if (connection != null) {
                connection.close();
            }
        }
    }
}
