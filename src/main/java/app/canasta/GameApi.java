package app.canasta;

import android.text.TextUtils;
import android.util.Log;

import b2.c_2;
import b2.f_2;

import com.utils.PrefrenceManager;

import java.util.concurrent.TimeUnit;

import n9.x_2;

import org.json.JSONObject;

import w1.a_2;
import x1.e_2;

public class GameApi {
    public static void login(ResultListener listener) {
        try {
            JSONObject json = new JSONObject();
            json.put("game_id", "canasta");
            json.put("user_id", DialogManager.itemId);
            json.put("version", DialogManager.lastEvent);
            json.put("versioncode", DialogManager.lastRewardTime);
            json.put("fcm_token", PrefrenceManager.getFcmToken());
            json.put("resolve_counter", PrefrenceManager.getGamePlayed());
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
            x_2 okHttpClient = new x_2().w()
                    .d(4, TimeUnit.SECONDS)
                    .e(4, TimeUnit.SECONDS)
                    .f(4, TimeUnit.SECONDS)
                    .b();

            a_2.e(server("https://www.cardgame.example:3501/login"))
                    .s(json)
                    .x("ApiCall".trim())
                    .u()
                    .v(okHttpClient)
                    .w(e_2.HIGH)
                    .t().p(new c_2() {
                @Override
                public void b(JSONObject response) {
                    Log.e("ApiCall--->", "::" + response);
                    try {
                        if (response != null) {
                            if (listener != null) {
                                listener.onResult(response.toString());
                            }
                        } else notifyError(listener);
                    } catch (Exception ba) {
                        ba.printStackTrace();
                    }
                }

                @Override
                public void a(z1.a_2 error) {
                    notifyError(listener);
                }
            });
        } catch (Exception e) {
            notifyError(listener);
            e.printStackTrace();
        }
    }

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
        String base = System.getProperty("canasta.server");
        return base == null ? url : url.replaceFirst("^https?://[^/]+", base.replaceAll("/+$", ""));
    }

    public static boolean hasError(JSONObject rootObj) {
        return rootObj.has("err") & rootObj.optInt("err") == 1;
    }

    public static void fetchMoreGames(String packageName) {
        if (a_2.d("moregame"))
            return;
        a_2.c(server(packageName))
                .q()
                .s("moregame")
                .r(e_2.MEDIUM)
                .p()
                .q(new f_2() {
                    @Override
                    public void b(String data) {
                        DialogManager.getInstance().pendingText = data;
                        Log.e("come", "Data" + data);
                    }

                    @Override
                    public void a(z1.a_2 anError) {
                    }
                });

    }

    public interface DeleteCallback {
        void onError(String error);

        void onSuccess(String message);
    }

    public static void uploadGameData() {
        try {
            if (!PrefrenceManager.isNetworkConnected()) {
                return;
            }
            if (TextUtils.isEmpty(PrefrenceManager.getUniqueId())) {
                return;
            }
            a_2.a("updateCall");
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
            jsonMap.put("user_id", DialogManager.itemId);
            jsonMap.put("version", DialogManager.lastEvent);
            jsonMap.put("versioncode", DialogManager.lastRewardTime);
            jsonMap.put("fcm_token", PrefrenceManager.getFcmToken());
            jsonMap.put("resolve_counter", PrefrenceManager.getGamePlayed());
            Log.e("dataupdate",""+jsonMap);
            x_2 okHttpClient = new x_2().w()
                    .d(5, TimeUnit.SECONDS)
                    .e(5, TimeUnit.SECONDS)
                    .f(5, TimeUnit.SECONDS)
                    .b();

            a_2.e(server("https://www.cardgame.example:3501/updateData"))
                    .s(jsonMap)
                    .x("updateCall")
                    .v(okHttpClient)
                    .w(e_2.HIGH)
                    .u()
                    .t()
                    .p(new c_2() {

                        @Override
                        public void b(JSONObject response) {

                            Log.e("ApiCall--->", "updateresponce...." + response);
                        }

                        @Override
                        public void a(z1.a_2 error) {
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
            PrefrenceManager.setUserId("");
            PrefrenceManager.setFirstLaunch(true);
            a_2.b("updateCall");
            a_2.b("deleteCall");
            JSONObject json = new JSONObject();
            json.put("user_id", DialogManager.itemId);
            json.put("game_id", "canasta");

            a_2.e(server("https://www.cardgame.example:3501/deleteUser"))
                    .s(json)
                    .x("deleteCall")
                    .u()
                    .w(e_2.LOW)
                    .t()
                    .q(new f_2() {
                        @Override
                        public void a(z1.a_2 anError) {
                            callback.onError(anError.getMessage());
                        }

                        @Override
                        public void b(String objects) {
                            callback.onSuccess(objects);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
