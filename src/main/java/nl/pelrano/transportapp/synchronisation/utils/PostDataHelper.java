package nl.pelrano.transportapp.synchronisation.utils;

import android.content.ContentValues;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * POSTs form fields, and files as multipart parts, to the API. The handler's onSuccess is called
 * for a 2xx answer and onFailure for anything else. On a thread with a Looper the request runs in
 * the background and the handler is called on that Looper; on a thread without one (an AsyncTask)
 * the request runs synchronously and the handler is called on the calling thread.
 */
public class PostDataHelper {

    public void executePostRequest(String url, ContentValues values, AsyncHttpResponseHandler handler) {
        _post(url, _createParams(values), handler);
    }

    /**
     * The files are sent as the parts "images[0]", "images[1]", ..., typed by their names' extension.
     */
    public void executePostRequest(String url, ContentValues values, List<File> files, AsyncHttpResponseHandler handler) {
        RequestParams params = _createParams(values);
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                try {
                    params.put("images[" + i + "]", files.get(i), URLConnection.guessContentTypeFromName(files.get(i).getName()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        _post(url, params, handler);
    }

    private RequestParams _createParams(ContentValues values) {
        RequestParams params = new RequestParams();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            if (entry.getValue() != null) {
                params.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return params;
    }

    private void _post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = Looper.myLooper() == null ? new SyncHttpClient() : new AsyncHttpClient();
        client.post(url, params, handler);
    }
}
