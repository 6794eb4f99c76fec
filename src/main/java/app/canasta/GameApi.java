/*
 * Sends the player's locally stored progress to a remote game server and reports the outcome.
 * login builds a body of identity fields and, after the first launch, the stored chip and quest
 * counters under game_data. Its listener gets one string: either the server's JSON or {"err":1}
 * from notifyError, which hasError recognises. uploadGameData sends the same payload without
 * reporting back, and deleteAccount clears local identity before asking the server to remove the
 * user. Every URL goes through server, so one system property can redirect all calls.
 */
package app.canasta;

import android.text.TextUtils;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.utils.PrefrenceManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class GameApi {
    public static void login(ResultListener listener) {
        try {
            JSONObject json = new JSONObject();
            json.put("game_id", "canasta");
            json.put("user_id", DialogManager.deviceId);
            json.put("version", DialogManager.getInstance().versionName);
            json.put("versioncode", DialogManager.appVersionCode);
            json.put("fcm_token", PrefrenceManager.getFcmToken());
            json.put("resolve_counter", PrefrenceManager.getGamePlayed());
            // game_data is attached only when isFirstLaunch returns false, so on a first launch
            // the server receives just the identity fields.
            if (!PrefrenceManager.isFirstLaunch()) {
                JSONObject data = new JSONObject();
                data.put("Chips",PrefrenceManager.getChips());
                data.put("GamePlayed",PrefrenceManager.getGamePlayed());
                data.put("Gamewon",PrefrenceManager.getGameWon());
                data.put("quest_won_turboclaim",PrefrenceManager.getQuestKnockCalimLife());
                data.put("quest_won_turboclaim2",PrefrenceManager.getQuestKnockCalimLife2());
                data.put("quest_won_classicclaim",PrefrenceManager.getClassicWonCalimLife());
                data.put("quest_won_classicclaim2",PrefrenceManager.getClassicWonCalimLife2());
                data.put("quest_video_claim",PrefrenceManager.getQuestVideoCalimLife());
                data.put("quest_won_turbocount",PrefrenceManager.getQuestKnock());
                data.put("quest_won_turbocount2",PrefrenceManager.getQuestKnock2());
                data.put("quest_won_classiccount",PrefrenceManager.getClassicWon());
                data.put("quest_won_classiccount2",PrefrenceManager.getClassicWon2());
                data.put("quest_video_count",PrefrenceManager.getQuestWatchvideo());
                data.put("isShowingAd",PrefrenceManager.isAdd());
                data.put("USERNAME", PrefrenceManager.getUserName());
                json.put("game_data",data);
                Log.e("dataFirsttime",""+json);
            }
            Log.e("NOtdataFirsttime",""+json);
            // A dedicated client with 4-second connect, read and write limits makes an unreachable
            // server end in onError, and so in notifyError, within seconds.
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(4, TimeUnit.SECONDS)
                    .readTimeout(4, TimeUnit.SECONDS)
                    .writeTimeout(4, TimeUnit.SECONDS)
                    .build();

            AndroidNetworking.post(server("https://www.cardgame.example:3501/login"))
                    .addJSONObjectBody(json)
                    .setTag("ApiCall")
                    .doNotCacheResponse()
                    .setOkHttpClient(okHttpClient)
                    .setPriority(Priority.HIGH)
                    .build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("ApiCall--->", "::" + response);
                    try {
                        // A null response is turned into the same err payload as a network
                        // failure, so callers handle both through hasError.
                        if (response != null) {
                            if (listener != null) {
                                listener.onResult(response.toString());
                            }
                        } else notifyError(listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ANError error) {
                    notifyError(listener);
                }
            });
        } catch (Exception e) {
            // Failures while building the request, such as JSONObject.put rejecting a value, reach
            // the listener as the same err payload.
            notifyError(listener);
            e.printStackTrace();
        }
    }

    /**
     * If building the {"err":1} object fails, the exception is only logged and the listener
     * receives nothing.
     */
    private static void notifyError(ResultListener listener) {
        if (listener != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("err", 1);
                listener.onResult(json.toString());
            } catch (Exception e) {
                Log.e("notify", "notifyerror");
            }
        }
    }

    /** With the system property canasta.server set (a base URL), it replaces the fixed scheme, host and port. */
    static String server(String url) {
        // Trailing slashes are stripped from the base, and only the scheme, host and port up to
        // the first path slash are replaced, so the path such as /login is kept.
        String base = System.getProperty("canasta.server");
        return base == null ? url : url.replaceFirst("^https?://[^/]+", base.replaceAll("/+$", ""));
    }

    /**
     * optInt returns 0 for a missing or non-numeric value, so a response with "err" set to a
     * non-numeric string counts as no error.
     */
    public static boolean hasError(JSONObject rootObj) {
        return rootObj.has("err") & rootObj.optInt("err") == 1;
    }

    public static void fetchMoreGames(String url) {
        // A still-running request tagged moregame makes this call a no-op, so repeated calls never
        // stack. A failed request leaves moreGamesJson unchanged, and a successful one stores the
        // raw response string.
        if (AndroidNetworking.isRequestRunning("moregame"))
            return;
        AndroidNetworking.get(server(url))
                .doNotCacheResponse()
                .setTag("moregame")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String data) {
                        DialogManager.getInstance().moreGamesJson = data;
                        Log.e("come", "Data" + data);
                    }

                    @Override
                    public void onError(ANError anError) {
                    }
                });

    }

    public interface DeleteCallback {
        void onError(String error);

        void onSuccess(String message);
    }

    public static void uploadGameData() {
        try {
            // With no network or no stored unique id the upload is dropped silently, and nothing
            // queues it for a later retry.
            if (!PrefrenceManager.isNetworkConnected()) {
                return;
            }
            if (TextUtils.isEmpty(PrefrenceManager.getUniqueId())) {
                return;
            }
            // Any earlier upload still in flight is cancelled so that only the newest snapshot of
            // the counters is sent.
            AndroidNetworking.cancel("updateCall");
            JSONObject jsonMap = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("Chips",PrefrenceManager.getChips());
            data.put("GamePlayed",PrefrenceManager.getGamePlayed());
            data.put("Gamewon",PrefrenceManager.getGameWon());
            data.put("quest_won_turboclaim",PrefrenceManager.getQuestKnockCalimLife());
            data.put("quest_won_turboclaim2",PrefrenceManager.getQuestKnockCalimLife2());
            data.put("quest_won_classicclaim",PrefrenceManager.getClassicWonCalimLife());
            data.put("quest_won_classicclaim2",PrefrenceManager.getClassicWonCalimLife2());
            data.put("quest_video_claim",PrefrenceManager.getQuestVideoCalimLife());
            data.put("quest_won_turbocount",PrefrenceManager.getQuestKnock());
            data.put("quest_won_turbocount2",PrefrenceManager.getQuestKnock2());
            data.put("quest_won_classiccount",PrefrenceManager.getClassicWon());
            data.put("quest_won_classiccount2",PrefrenceManager.getClassicWon2());
            data.put("quest_video_count",PrefrenceManager.getQuestWatchvideo());
            data.put("isShowingAd",PrefrenceManager.isAdd());
            data.put("USERNAME", PrefrenceManager.getUserName());
            jsonMap.put("game_data",data);
            jsonMap.put("game_id", "canasta");
            jsonMap.put("user_id", DialogManager.deviceId);
            jsonMap.put("version", DialogManager.getInstance().versionName);
            jsonMap.put("versioncode", DialogManager.appVersionCode);
            jsonMap.put("fcm_token", PrefrenceManager.getFcmToken());
            // resolve_counter repeats the GamePlayed value, matching the body that login sends.
            jsonMap.put("resolve_counter", PrefrenceManager.getGamePlayed());
            Log.e("dataupdate",""+jsonMap);
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .build();

            AndroidNetworking.post(server("https://www.cardgame.example:3501/updateData"))
                    .addJSONObjectBody(jsonMap)
                    .setTag("updateCall")
                    .setOkHttpClient(okHttpClient)
                    .setPriority(Priority.HIGH)
                    .doNotCacheResponse()
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {

                        // The reply is only logged and never checked, so a rejected upload leaves
                        // local state unchanged and raises no error to the caller.
                        @Override
                        public void onResponse(JSONObject response) {

                            Log.e("ApiCall--->", "updateresponce...." + response);
                        }

                        @Override
                        public void onError(ANError error) {
                            Log.e("ApiCall--->", "updateerror...." + error);
                            error.printStackTrace();
                        }
                    })
            ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteAccount(final DeleteCallback callback) {
        Log.d("ApiCall--->", "deleteAccount: on: https://www.cardgame.example:3501/");

        try {
            // Local identity is reset before the request is sent, so the reset takes effect
            // whether or not the server deletion succeeds.
            PrefrenceManager.setUserId("");
            PrefrenceManager.setFirstLaunch(true);
            // Cancelling pending uploads keeps game data from being re-sent around the deletion,
            // and cancelling an earlier delete leaves only this one running.
            AndroidNetworking.forceCancel("updateCall");
            AndroidNetworking.forceCancel("deleteCall");
            JSONObject json = new JSONObject();
            json.put("user_id", DialogManager.deviceId);
            json.put("game_id", "canasta");

            AndroidNetworking.post(server("https://www.cardgame.example:3501/deleteUser"))
                    .addJSONObjectBody(json)
                    .setTag("deleteCall")
                    .doNotCacheResponse()
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsString(new StringRequestListener() {
                        // callback is dereferenced without a null check, so it must be non-null.
                        // Errors pass the ANError message, and success passes the raw body without
                        // inspecting it.
                        @Override
                        public void onError(ANError anError) {
                            callback.onError(anError.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            callback.onSuccess(response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
