/*
 * Stand-in for android.net.http.AndroidHttpClient, a platform class that Android removed (API 23)
 * and that android-all no longer holds. Only the member the app calls is here.
 */
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public final class AndroidHttpClient {

    /** The entity's content, unzipped when its Content-Encoding is gzip. */
    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        InputStream responseStream = entity.getContent();
        if (responseStream == null) {
            return responseStream;
        }
        Header header = entity.getContentEncoding();
        if (header != null && header.getValue().contains("gzip")) {
            return new GZIPInputStream(responseStream);
        }
        return responseStream;
    }
}
