// Replacement of the B4X library class HttpJob (httpjob, jOkHttpUtils2) written for this program from its callers, on java.net.http.
package b4j.example;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * One HTTP request. _download/_poststring/_postfile prepare it; the callers then set headers and the
 * timeout through _getrequest(), and it is sent once their code has returned to the FX thread. When it
 * ends, _success, _errormessage and _response are set and JobDone(job) is raised with the job as
 * Sender on the target's BA, which resumes the sub waiting with WaitFor("jobdone", ba, rs, job).
 */
public class httpjob extends B4AClass.ImplB4AClass{
public Common __c = null;
public String _jobname = "";
public boolean _success = false;
/** The error text (the server's reply body for an HTTP error status, the exception text otherwise). */
public String _errormessage = "";
public Object _target = null;
/** The response: status code and headers. */
public HttpResponseWrapper _response = null;
private BA callerBa;
private HttpRequestWrapper request;
private byte[] data;
private static HttpClient client;

/** The request being prepared: headers and timeout can be set until it is sent. */
public static class HttpRequestWrapper {
final HttpRequest.Builder builder;
HttpRequestWrapper(HttpRequest.Builder b) { builder = b; }
/** Timeout in milliseconds. */
public void setTimeout(int ms) { builder.timeout(Duration.ofMillis(ms)); }
public void SetHeader(String name, String value) { builder.setHeader(name, value); }
}
/** The response's status code and headers. */
public static class HttpResponseWrapper {
int status;
java.util.Map<Object, Object> headers;
public int getStatusCode() { return status; }
/** Header name (case-insensitive) to a java.util.List of its values. */
public Map GetHeaders() { return (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), headers); }
}

public String _initialize(BA _ba, String _name, Object _target) throws Exception{
if (ba == null) ba = new FxBA("b4j.example", "b4j.example.httpjob", this);
callerBa = _ba;
_jobname = _name;
this._target = _target;
return "";
}
public String _download(String _link) throws Exception{
prepare(HttpRequest.newBuilder(URI.create(_link)).GET());
return "";
}
/** POST of the text (UTF-8) as application/x-www-form-urlencoded. */
public String _poststring(String _link, String _text) throws Exception{
prepare(HttpRequest.newBuilder(URI.create(_link))
.header("Content-Type", "application/x-www-form-urlencoded")
.POST(HttpRequest.BodyPublishers.ofByteArray(_text.getBytes(StandardCharsets.UTF_8))));
return "";
}
/** POST of the file's bytes as application/octet-stream. */
public String _postfile(String _link, String _dir, String _filename) throws Exception{
byte[] b = Files.readAllBytes(Paths.get(File.Combine(_dir, _filename)));
prepare(HttpRequest.newBuilder(URI.create(_link))
.header("Content-Type", "application/octet-stream")
.POST(HttpRequest.BodyPublishers.ofByteArray(b)));
return "";
}
public HttpRequestWrapper _getrequest() throws Exception{
return request;
}
/** The reply body as UTF-8 text. */
public String _getstring() throws Exception{
return bodyText();
}
/** The reply body as a stream. */
public File.InputStreamWrapper _getinputstream() throws Exception{
return (File.InputStreamWrapper) AbsObjectWrapper.ConvertToWrapper(new File.InputStreamWrapper(),
new ByteArrayInputStream(data == null ? new byte[0] : data));
}
/** Frees the reply. */
public String _release() throws Exception{
data = null;
return "";
}

private void prepare(HttpRequest.Builder b) {
b.timeout(Duration.ofSeconds(30));
request = new HttpRequestWrapper(b);
_success = false;
_errormessage = "";
BA.runOnFxThread(this::send);
}

private static synchronized HttpClient client() {
if (client == null)
client = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL)
.connectTimeout(Duration.ofSeconds(30)).build();
return client;
}

private void send() {
HttpRequest r;
try {
r = request.builder.build();
} catch (Exception e) {
done(null, e);
return;
}
client().sendAsync(r, HttpResponse.BodyHandlers.ofByteArray())
.whenComplete((resp, err) -> BA.runOnFxThread(() -> done(resp, err)));
}

private void done(HttpResponse<byte[]> resp, Throwable err) {
if (resp != null) {
_response = new HttpResponseWrapper();
_response.status = resp.statusCode();
TreeMap<Object, Object> h = new TreeMap<Object, Object>((a, b) -> String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a), String.valueOf(b)));
resp.headers().map().forEach((k, v) -> h.put(k, new ArrayList<Object>(v)));
_response.headers = h;
data = resp.body();
_success = resp.statusCode() >= 200 && resp.statusCode() < 300;
if (!_success) {
_errormessage = bodyText();
if (_errormessage.length() == 0) _errormessage = "HTTP status " + resp.statusCode();
}
} else {
Throwable e = err instanceof java.util.concurrent.CompletionException && err.getCause() != null ? err.getCause() : err;
_success = false;
_errormessage = String.valueOf(e);
}
BA tba = _target instanceof B4AClass && ((B4AClass) _target).getBA() != null ? ((B4AClass) _target).getBA() : callerBa;
tba.raiseEvent(this, "jobdone", this);
}
private String bodyText() {
return data == null ? "" : new String(data, StandardCharsets.UTF_8);
}
}
