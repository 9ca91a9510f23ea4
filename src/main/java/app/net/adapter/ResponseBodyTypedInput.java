/*
 * Presents an OkHttp response body as a Retrofit TypedInput, so Retrofit converters can read
 * responses fetched by OkHttp.
 */
package app.net.adapter;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit.mime.TypedInput;

public final class ResponseBodyTypedInput implements TypedInput {
    public final ResponseBody body;    public ResponseBodyTypedInput(final ResponseBody body) {
        this.body = body;
    }

    @Override
    public InputStream in() throws IOException {
        // The stream belongs to the body, and closing it releases the body.
        return this.body.byteStream();
    }
    @Override
    public long length() {
        // OkHttp reports -1 when the length is unknown, and that value is passed through
        // unchanged.
        return this.body.contentLength();
    }
    @Override
    public String mimeType() {
        MediaType mt = body.contentType();
        // A body without a content type gives null rather than a string.
        return (mt == null ? null : mt.toString());
    }

}
