/*
 * Wraps a Retrofit TypedOutput as an OkHttp RequestBody with a supplied media type, so OkHttp can
 * send a body built through Retrofit's TypedOutput.
 */
package app.net.adapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import retrofit.mime.TypedOutput;

public final class TypedOutputRequestBody extends RequestBody {
    public final MediaType contentType;
    public final TypedOutput output;

    public TypedOutputRequestBody(final MediaType contentType, final TypedOutput output) {
        super();
        this.contentType = contentType;
        this.output = output;
    }

    @Override
    public long contentLength() {
        // The length comes from the output, and -1 tells OkHttp the size is unknown.
        return this.output.length();
    }

    @Override
    public MediaType contentType() {
        return this.contentType;
    }

    @Override
    public void writeTo(final BufferedSink sink)throws IOException {
        // The output writes its bytes through the sink's OutputStream view.
        this.output.writeTo(sink.outputStream());
    }
}
