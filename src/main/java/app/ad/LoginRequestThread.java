/*
 * Posts the login data as JSON to GameConfig.loginUrl, retrying up to three times one second
 * apart. On code 0 it copies uid, flag, prov and city from the response's data object into
 * GameConfig.userData. The fields are set in that order, so a missing key stops the copy partway,
 * and the exception is only logged.
 */
package app.ad;

import com.privinor.app_base.data.UrlData;
import com.privinor.app_base.http.JHttpUtils;

import org.json.JSONObject;

import app.log.Logger;
import app.util.JsonUtil;

class LoginRequestThread extends Thread {
    final UrlData urlData;
    LoginRequestThread(GameConfig gameConfig, UrlData urlData) {
        this.urlData = urlData;
    }

    @Override
    public void run() {
        String content = null;
        // The loop's update clause logs the retry after each failed attempt, including the last. A
        // successful attempt breaks out before the update runs.
        for (int attempts = 3; attempts-- > 0; Logger.info("gallefen login retry")) {
            content = JHttpUtils.http_Post(GameConfig.loginUrl, JsonUtil.toJson(urlData).replace("\\", ""));

            if (null != content) {
                break;
            }

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if(null != content){
            try {
                JSONObject contentJson = new JSONObject(content);
                if (0 == contentJson.getInt("code")) {
                    GameConfig.userData.uid = contentJson.getJSONObject("data").getString("uid");
                    GameConfig.userData.flag = contentJson.getJSONObject("data").getInt("flag");
                    GameConfig.userData.prov = contentJson.getJSONObject("data").getString("prov");
                    GameConfig.userData.city = contentJson.getJSONObject("data").getString("city");
                }
            }catch (Exception e){
                Logger.info("gallefen login error:" + e);
            }

        }
    }
}
