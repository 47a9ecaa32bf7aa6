// Stand-in for RxHttp's generated RxHttp class (com.github.liujingxing.rxhttp, not served), written
// from the app's callers (base.VideoDownloader, LauncherActivity, PrivacyActivity): requests over
// OkHttp run on Schedulers.io(), JSON replies parsed with Gson. Relative urls are resolved against
// the base url set by setBaseUrl.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.entity.Progress;

public class RxHttp<R extends RxHttp<R>> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private static String baseUrl = "";

    private final String method;
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Request.Builder request = new Request.Builder();

    RxHttp(String method, String url, Object... formatArgs) {
        this.method = method;
        String formatted = formatArgs == null || formatArgs.length == 0 ? url : String.format(url, formatArgs);
        this.url = formatted.startsWith("http://") || formatted.startsWith("https://") ? formatted
                : baseUrl.endsWith("/") || formatted.startsWith("/") ? baseUrl + formatted : baseUrl + "/" + formatted;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static RxHttpNoBodyParam get(String url, Object... formatArgs) {
        return new RxHttpNoBodyParam("GET", url, formatArgs);
    }

    public static RxHttpFormParam postForm(String url, Object... formatArgs) {
        return new RxHttpFormParam("POST", url, formatArgs);
    }

    @SuppressWarnings("unchecked")
    public R add(String key, Object value) {
        params.put(key, value == null ? "" : value.toString());
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addHeader(String key, String value) {
        request.addHeader(key, value);
        return (R) this;
    }

    private Response execute() throws IOException {
        Request built;
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            built = request.url(urlBuilder.build()).get().build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            built = request.url(url).method(method, form.build()).build();
        }
        Response response = CLIENT.newCall(built).execute();
        if (!response.isSuccessful()) {
            response.close();
            // A failing status comes out as a plain IOException in this stub, while real RxHttp
            // raises its own HttpStatusCodeException, which callers may check for.
            throw new IOException("HTTP " + response.code() + " " + response.message() + ": " + url);
        }
        return response;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            try (Response response = execute()) {
                return GSON.fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Writes the reply body to destPath, handing progress (whenever the percentage changes) to
     * progressConsumer on observeOn; emits destPath when the file is complete.
     */
    public Observable<String> asDownload(String destPath, Scheduler observeOn, Consumer<Progress> progressConsumer) {
        return Observable.create(emitter -> {
            try (Response response = execute()) {
                ResponseBody body = response.body();
                long total = body.contentLength();
                File file = new File(destPath);
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                long current = 0;
                int lastPercent = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1 && !emitter.isDisposed()) {
                        out.write(buffer, 0, read);
                        current += read;
                        int percent = total > 0 ? (int) (current * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            emitter.onNext(new Progress(percent, current, total));
                        }
                    }
                }
                if (lastPercent != 100) {
                    emitter.onNext(new Progress(100, current, total > 0 ? total : current));
                }
                emitter.onNext(destPath);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(observeOn)
                .doOnNext(item -> {
                    if (item instanceof Progress) {
                        progressConsumer.accept((Progress) item);
                    }
                })
                .filter(item -> item instanceof String)
                .map(item -> (String) item);
    }
}
