package nl.pelrano.transportapp.synchronisation.utils;

/**
 * The answer of a POST to the API: its HTTP status code.
 */
public class PostDataResponse {
    public int code;

    public PostDataResponse(int code) {
        this.code = code;
    }
}
