/*
 * OkHttp interceptor that logs each request's URL, headers, method and body before passing the
 * request down the chain. It also logs and then rethrows any exception raised on the way.
 */
package app.tracking;

import com.elvetro.sdk.util.Logger;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            Request request = chain.request();

            Buffer buffer = new Buffer();
            // requests without a body (e.g. GET) have nothing to log
            if (request.body() != null) {
                request.body().writeTo(buffer);
            }

            String log = String.format("%n%n%s: URL: %s %nHeader: %s Method: %s %nBody: %s%n%n",
                    "RequestInterceptor", request.urlString(), request.headers().toString(), request.method(), buffer.readUtf8());

            Logger.log(log);
            return chain.proceed(request);
        } catch (Exception e) {
            String log = String.format("Error occurred while sending http request due to %s", e.toString());
            Logger.log(log);
            e.printStackTrace();
            // rethrow throws the original exception unwrapped, including checked ones such as
            // IOException, even though intercept declares no throws clause.
            LoggingInterceptor.<RuntimeException>rethrow(e);
        }

        // This line is never reached because rethrow always throws, but the compiler still
        // requires a return.
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
