// Stand-in for RxHttp's generated RxHttpFormParam (com.github.liujingxing.rxhttp, not served),
// written from the app's callers LauncherActivity and PrivacyActivity: params sent as a form body.
package rxhttp.wrapper.param;

public class RxHttpFormParam extends RxHttp<RxHttpFormParam> {
    RxHttpFormParam(String method, String url, Object... formatArgs) {
        super(method, url, formatArgs);
    }
}
