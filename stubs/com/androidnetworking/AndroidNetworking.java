// Stand-in for Fast Android Networking's entry point, AndroidNetworking: GET/POST builders, and requests found by tag.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.internal.ANRequestQueue;

public class AndroidNetworking {
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static boolean isRequestRunning(Object tag) {
        return ANRequestQueue.getInstance().isRequestRunning(tag);
    }

    public static void cancel(Object tag) {
        ANRequestQueue.getInstance().cancelRequestWithGivenTag(tag);
    }

    /**
     * Just cancel in this stub; the library's forceCancel passes a force flag that cancel does
     * not.
     */
    public static void forceCancel(Object tag) {
        cancel(tag);
    }
}
