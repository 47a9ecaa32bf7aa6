// Stand-in for RxHttp's generated RxHttpNoBodyParam (com.github.liujingxing.rxhttp, not served),
// written from the app's caller base.VideoDownloader: a GET whose params go into the query string.
package rxhttp.wrapper.param;

public class RxHttpNoBodyParam extends RxHttp<RxHttpNoBodyParam> {
    RxHttpNoBodyParam(String method, String url, Object... formatArgs) {
        super(method, url, formatArgs);
    }
}
